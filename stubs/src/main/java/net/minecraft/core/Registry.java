// Stand-in for the game's Registry (see README): ids to entries and back.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    /**
     * This registry never freezes, unlike the game's, which refuses new entries once loading ends.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        byValue.put(value, id);
        return value;
    }

    public @Nullable T get(ResourceLocation id) {
        return byId.get(id);
    }

    public @Nullable ResourceLocation getKey(T value) {
        return byValue.get(value);
    }
}
