/*
 * Tracks when the intro started, using -1 to mean not yet started, and starts its sound once;
 * screens read the elapsed time from here and finish by opening the title screen.
 */
package valnonia.reimaginedintro.client;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;

import valnonia.reimaginedintro.client.config.ModConfig;
import valnonia.reimaginedintro.client.pack.IntroPackManager;

/** When the intro started, and the way from it to the title screen. */
public final class IntroManager {
    private static long startMs = -1L;

    private IntroManager() {}

    public static boolean shouldPlayIntro() {
        return ModConfig.get().enableIntro && IntroPackManager.getActivePack().hasIntro();
    }

    /** Starts the intro once: stamps the start and starts the sound when the pack has audio. */
    public static void startIntro() {
        if (startMs != -1L) {
            return;
        }
        // Stamped before the sound starts, so elapsed time and audio begin together.
        startMs = Util.getMillis();
        if (IntroPackManager.getActivePack().hasAudio()) {
            IntroSoundController.play();
        }
    }

    public static boolean hasStarted() {
        return startMs != -1L;
    }

    public static long getElapsedMs() {
        return Util.getMillis() - startMs;
    }

    /**
     * Clears the stamp so that the next IntroScreen starts the intro and its sound again.
     */
    public static void resetForReplay() {
        startMs = -1L;
    }

    public static void finish() {
        Minecraft.getInstance().setScreen(new TitleScreen());
    }
}
