/*
 * Plays the intro as a screen. Each render paints black, starts the intro once no loading overlay
 * is showing, draws the frame for the elapsed time, and switches to the title screen when
 * FrameStreamer reports the end. ESC stops the sound and leaves early.
 */
package valnonia.reimaginedintro.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

import valnonia.reimaginedintro.client.config.ModConfig;

/** Plays the active pack's intro on black, then goes to the title screen; ESC skips it. */
public class IntroScreen extends Screen {
    public IntroScreen() {
        super(Component.literal("Intro"));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Painted first so the screen stays black while waiting for the overlay and before a first
        // frame exists.
        graphics.fill(0, 0, width, height, 0xFF000000);
        // After loading, the overlay hands off and starts the intro; a replay has no overlay and starts it here.
        if (!IntroManager.hasStarted() && minecraft.getOverlay() == null) {
            IntroManager.startIntro();
        }
        if (!IntroManager.hasStarted()) {
            return;
        }
        if (!FrameStreamer.render(graphics, width, height, false, IntroManager.getElapsedMs())) {
            IntroManager.finish();
            return;
        }
        if (ModConfig.get().showSkipPrompt) {
            graphics.drawString(font, "ESC to skip", width - font.width("ESC to skip") - 6, height - font.lineHeight - 4, 0x80FFFFFF);
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // ESC is handled here and returns true, so Screen's own handling of ESC never runs.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            IntroSoundController.stop();
            IntroManager.finish();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
