package valnonia.reimaginedintro.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.config.ModConfig;

/**
 * Plays the intro sound through the sound manager; the active pack's audio is served by
 * SoundBufferLibraryMixin.
 */
public final class IntroSoundController {
    private static SoundInstance current;

    private IntroSoundController() {}

    public static void play() {
        stop();
        current = SimpleSoundInstance.forUI(ReimaginedIntro.INTRO_SOUND_EVENT, 1.0F, ModConfig.get().introVolume);
        Minecraft.getInstance().getSoundManager().play(current);
    }

    public static boolean isPlaying() {
        return current != null && Minecraft.getInstance().getSoundManager().isActive(current);
    }

    public static void stop() {
        if (current != null) {
            Minecraft.getInstance().getSoundManager().stop(current);
            current = null;
        }
    }
}
