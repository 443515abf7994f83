// Stand-in for NeoForge's RegisterEvent (see README): posted once; entries land in BuiltInRegistries.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {

    /**
     * Writes to any registry, while NeoForge's event ignores keys other than its own.
     */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> value) {
        ((Registry<T>) BuiltInRegistries.REGISTRY.get(registryKey)).register(name, value.get());
    }
}
