// Stand-in for NeoForge's ModConfig (see README): only the config types.
package net.neoforged.fml.config;

public final class ModConfig {

    private ModConfig() {}

    public enum Type {
        CLIENT
    }
}
