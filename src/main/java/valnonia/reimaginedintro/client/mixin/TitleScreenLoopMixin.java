package valnonia.reimaginedintro.client.mixin;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.PanoramaRenderer;

import valnonia.reimaginedintro.client.FrameStreamer;
import valnonia.reimaginedintro.client.config.ModConfig;
import valnonia.reimaginedintro.client.pack.IntroPackManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * With the animated title screen on, the active pack's loop frames are drawn in place of the panorama.
 */
@Mixin(PanoramaRenderer.class)
public class TitleScreenLoopMixin {
	/** When the loop was first drawn, or -1. */
	@Unique
	private long reimaginedIntro$loopStartMs = -1L;

	@Inject(method = "render", at = @At("HEAD"), cancellable = true)
	private void drawLoopInsteadOfPanorama(GuiGraphics graphics, int width, int height, float fade, float partialTick, CallbackInfo ci) {
		if (!ModConfig.get().enableTitleScreenLoop || !IntroPackManager.getActivePack().hasLoop()) {
			return;
		}
		if (this.reimaginedIntro$loopStartMs == -1L) {
			this.reimaginedIntro$loopStartMs = Util.getMillis();
		}
		FrameStreamer.render(graphics, width, height, true, Util.getMillis() - this.reimaginedIntro$loopStartMs);
		ci.cancel();
	}
}
