package valnonia.reimaginedintro.neoforge;

import net.minecraft.core.registries.Registries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.registries.RegisterEvent;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.pack.gui.IntroPackSelectionScreen;

/**
 * NeoForge entry point.
 *
 * <ol>
 *   <li>Registers {@link ReimaginedIntro#INTRO_SOUND_EVENT} via {@link RegisterEvent}.</li>
 *   <li>On the client, registers key mappings (see {@link NeoForgeClientKeybinds}).</li>
 *   <li>On the client, registers the marketplace screen against the NeoForge
 *       {@code IConfigScreenFactory} extension point.</li>
 *   <li>On the client, runs the shared {@link ReimaginedIntro#init()}.</li>
 * </ol>
 * The handoff from the NeoForge loading overlay to the intro is done in
 * {@code valnonia.reimaginedintro.neoforge.mixin.NeoForgeLoadingOverlayMixin}.
 */
@Mod(NeoForgeReimaginedIntro.MOD_ID)
public class NeoForgeReimaginedIntro {

    public static final String MOD_ID = "reimagined_intro";

    public NeoForgeReimaginedIntro(IEventBus modEventBus, ModContainer modContainer) {
        // Sound events are registered on both sides.
        modEventBus.addListener(this::register);

        // Client-only setup.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Keybinds are registered through the mod event bus.
            NeoForgeClientKeybinds.init(modEventBus);

            // Expose this library's config screen (the marketplace) via the NeoForge
            // IConfigScreenFactory extension point.
            modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                    (client, parentScreen) ->
                            IntroPackSelectionScreen.marketplace(parentScreen));

            // Cross-platform client init.
            ReimaginedIntro.init();
        }
    }

    /**
     * A RegisterEvent is fired once per registry. event.register with a registry key runs the
     * lambda only for the sound event registry, so the sound is registered and logged once.
     */
    private void register(RegisterEvent event) {
        event.register(Registries.SOUND_EVENT, helper -> {
            helper.register(ReimaginedIntro.INTRO_SOUND_ID, ReimaginedIntro.INTRO_SOUND_EVENT);
            ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Registered sound events (NeoForge).");
        });
    }
}
