/*
 * Holds the mod's shared identifiers, logger and intro sound event, and runs client start-up,
 * which loads the settings and then scans the installed packs.
 */
package valnonia.reimaginedintro;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import valnonia.reimaginedintro.client.config.ModConfig;
import valnonia.reimaginedintro.client.pack.IntroPackManager;

/** Shared constants and the client start of Reimagined Intro. */
public final class ReimaginedIntro {
    public static final String MOD_ID = "reimagined-intro";
    public static final Logger LOGGER = LoggerFactory.getLogger("ReimaginedIntro");
    public static final ResourceLocation INTRO_SOUND_ID = id("intro");
    public static final SoundEvent INTRO_SOUND_EVENT = SoundEvent.createVariableRangeEvent(INTRO_SOUND_ID);

    private ReimaginedIntro() {}

    /**
     * Builds a resource location in the mod's namespace; for example, id("intro") gives
     * reimagined-intro:intro.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    public static void init() {
        // The config names the active pack, so it is read before the packs are scanned.
        ModConfig.load();
        IntroPackManager.reload();
    }
}
