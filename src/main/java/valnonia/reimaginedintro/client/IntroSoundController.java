/*
 * Plays the intro sound as a single UI sound instance at pitch 1 and the configured volume; play
 * stops any earlier instance first, so there is at most one, and stop forgets it.
 */
package valnonia.reimaginedintro.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.config.ModConfig;

/** The intro sound; SoundBufferLibraryMixin serves a user pack's audio. */
public final class IntroSoundController {
    private static SimpleSoundInstance current;

    private IntroSoundController() {}

    public static void play() {
        stop();
        current = SimpleSoundInstance.forUI(ReimaginedIntro.INTRO_SOUND_EVENT, 1.0F, ModConfig.get().introVolume);
        Minecraft.getInstance().getSoundManager().play(current);
    }

    public static boolean isPlaying() {
        // False before play, after stop, and once the sound manager has finished the instance.
        return current != null && Minecraft.getInstance().getSoundManager().isActive(current);
    }

    public static void stop() {
        if (current != null) {
            Minecraft.getInstance().getSoundManager().stop(current);
            current = null;
        }
    }
}
