// Stand-in for NeoForge's loader (see README): boots the stand-in game with the gun mod and one mod, posts the
// loader's events in order, and loads and reloads the mods' configs.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.tacz.guns.GunMod;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final List<ModContainer> MODS = new ArrayList<>();

    private ModLoader() {}

    /**
     * Starts the game in {@code gameDir} with the gun mod and {@code modClass}. The gun mod comes first when the
     * mod's descriptor orders the mod after it, so the later provider for a particle type is the one left.
     */
    public static Minecraft boot(Path gameDir, Class<?> modClass) {
        Minecraft minecraft = new Minecraft(gameDir);
        String modId = modClass.getAnnotation(Mod.class).value();
        Config descriptor = TomlFormat.instance().createParser().parse(modClass.getResource("/META-INF/neoforge.mods.toml"));
        List<Config> dependencies = descriptor.getOrElse(List.of("dependencies", modId), List.of());
        boolean afterGunMod = dependencies.stream().anyMatch(dependency ->
                "tacz".equals(dependency.get("modId")) && "AFTER".equals(dependency.get("ordering")));
        for (Class<?> mod : afterGunMod ? List.of(GunMod.class, modClass) : List.of(modClass, GunMod.class)) {
            construct(mod);
        }
        MODS.forEach(mod -> mod.eventBus.post(new RegisterEvent()));
        loadConfigs(ModConfigEvent.Loading::new);
        MODS.forEach(mod -> mod.eventBus.post(new RegisterParticleProvidersEvent(minecraft.particleEngine)));
        MODS.forEach(mod -> mod.eventBus.post(new RegisterClientReloadListenersEvent(minecraft.reloadListeners)));
        return minecraft;
    }

    /** Reads each config file again, as the loader does when one changes. */
    public static void reloadConfigs() {
        loadConfigs(ModConfigEvent.Reloading::new);
    }

    private static void construct(Class<?> modClass) {
        ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value(), BusBuilder.builder().build());
        try {
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(container.eventBus, container);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass, e);
        }
        MODS.add(container);
    }

    /** A mod's config of type T is the file "config/<mod id>-t.toml". */
    private static void loadConfigs(Supplier<ModConfigEvent> event) {
        Path configDir = Minecraft.getInstance().gameDirectory.resolve("config");
        for (ModContainer mod : MODS) {
            mod.configs.forEach((type, spec) -> {
                spec.load(configDir.resolve(mod.modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
                mod.eventBus.post(event.get());
            });
        }
    }
}
