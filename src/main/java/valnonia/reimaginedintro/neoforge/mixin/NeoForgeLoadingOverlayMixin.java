package valnonia.reimaginedintro.neoforge.mixin;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.util.Mth;
import net.neoforged.fml.earlydisplay.DisplayWindow;
import net.neoforged.fml.loading.progress.ProgressMeter;
import net.neoforged.neoforge.client.loading.NeoForgeLoadingOverlay;

import valnonia.reimaginedintro.client.IntroManager;
import valnonia.reimaginedintro.client.IntroScreen;
import valnonia.reimaginedintro.client.config.ModConfig;
import valnonia.reimaginedintro.client.pack.IntroPackManager;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands off from NeoForge's loading overlay ({@link NeoForgeLoadingOverlay}) to the active
 * intro pack's {@link IntroScreen} once the overlay's fade-out has begun.
 *
 * <p>While handing off, the overlay's fade is driven forward; after
 * {@link #INTRO_HANDOFF_FADE_MS} the overlay is removed, the early {@link DisplayWindow} is
 * closed and the intro is started. See {@link #logoHandOffToIntro}.
 */
@Mixin(NeoForgeLoadingOverlay.class)
public abstract class NeoForgeLoadingOverlayMixin {

    /**
     * Time after the handoff starts at which the overlay is removed and the intro started.
     */
    private static final long INTRO_HANDOFF_FADE_MS = 250L;

    @Shadow @Final private Minecraft minecraft;

    @Shadow @Final private DisplayWindow displayWindow;

    @Shadow @Final private ProgressMeter progressMeter;

    /** The overlay's fade-out start time, or {@code -1} before the fade-out begins. */
    @Shadow private long fadeOutStart;

    /** The overlay's displayed loading progress. */
    @Shadow private float currentProgress;

    /** When {@link #logoHandOffToIntro} first started forcing the fade, or {@code -1} if it hasn't. */
    @Unique private long reimaginedIntro$handoffStartMs = -1L;

    /** {@code true} only when an intro should take over from NeoForge's overlay. */
    @Unique
    private boolean reimaginedIntro$isHandingOffToIntro() {
        // fadeOutStart stays -1 until the overlay starts its fade-out. A handoff also needs an
        // IntroScreen already set as the current screen, intros enabled in config, and an active
        // pack that has an intro.
        return fadeOutStart > -1L
                && minecraft.screen instanceof IntroScreen
                && ModConfig.get().enableIntro
                && IntroPackManager.getActivePack().hasIntro();
    }

    /**
     * Drives this overlay's own fade to completion on the intro's schedule.
     *
     * @param graphics the current GUI graphics.
     * @param mouseX the mouse x position.
     * @param mouseY the mouse y position.
     * @param partialTick the partial tick.
     * @param ci the callback, cancelled once the handoff completes.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void logoHandOffToIntro(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // Returning without cancelling lets the overlay render normally.
        if (!reimaginedIntro$isHandingOffToIntro()) {
            return;
        }

        long now = Util.getMillis();
        // The first handing-off frame sets the handoff start time, and later frames measure
        // elapsed time from it.
        if (reimaginedIntro$handoffStartMs == -1L) {
            reimaginedIntro$handoffStartMs = now;
        }
        long elapsed = now - reimaginedIntro$handoffStartMs;

        // After the overlay and early window are gone, the intro is started. This frame's overlay
        // render is cancelled, so the current screen is drawn here instead and the frame is not
        // left blank.
        if (elapsed >= INTRO_HANDOFF_FADE_MS) {
            // Handoff time reached: clean up this overlay and hand off to the intro.
            progressMeter.complete();
            minecraft.setOverlay(null);
            displayWindow.close();
            IntroManager.startIntro();
            // Render the current screen in place of the overlay for this frame.
            Screen current = minecraft.screen;
            if (current != null) {
                current.renderWithTooltip(graphics, mouseX, mouseY, partialTick);
            }
            ci.cancel();
            return;
        }

        // Still fading: pin `currentProgress` at 1.0 and move `fadeOutStart` back so the
        // overlay's fade advances with the handoff progress.
        float t = Mth.clamp((float) elapsed / INTRO_HANDOFF_FADE_MS, 0.0F, 1.0F);
        // Progress is held at full so the overlay does not draw a partly filled bar during the
        // handoff.
        currentProgress = 1.0F;
        // This sets now minus fadeOutStart to a value between 1000 and 1950 ms. For example, at
        // 125 ms elapsed, t is 0.5 and fadeOutStart is now minus 1475.
        fadeOutStart = now - 1000L - (long) (t * 950.0F);
    }
}
