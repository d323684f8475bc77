/*
 * Subscribes a handler to the mod event bus; when NeoForge fires the key-mapping registration
 * event, the handler registers the shared keybinds through it and logs once.
 */
package valnonia.reimaginedintro.neoforge;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.ModKeybinds;

/**
 * Registers ReimaginedIntro's keybinds on NeoForge via
 * {@link RegisterKeyMappingsEvent} (fired on the mod event bus).
 */
public final class NeoForgeClientKeybinds {

    private NeoForgeClientKeybinds() {}

    public static void init(IEventBus modEventBus) {
        modEventBus.addListener(RegisterKeyMappingsEvent.class, NeoForgeClientKeybinds::onRegisterKeyMappings);
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // The event's own register method is passed as the sink, so each mapping ModKeybinds
        // supplies goes straight to NeoForge.
        ModKeybinds.registerAll(event::register);
        ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Registered key mappings (NeoForge).");
    }
}
