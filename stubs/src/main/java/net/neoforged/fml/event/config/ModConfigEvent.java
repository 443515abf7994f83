// Stand-in for NeoForge's ModConfigEvent (see README): posted on a mod's bus when its config is loaded or reloaded.
package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;

public abstract class ModConfigEvent extends Event {

    public static class Loading extends ModConfigEvent {
    }

    public static class Reloading extends ModConfigEvent {
    }
}
