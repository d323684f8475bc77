/*
 * Hooks PanoramaRenderer.render in two ways. A head injection checks the config and the active
 * pack on each frame. When the title-screen loop is on and the pack has a loop, it streams loop
 * frames and cancels render, which skips both the panorama and its overlay blit. Otherwise a
 * redirect takes over each call in render to the matched blit overload and decides what to draw.
 * The redirect falls back to the original arguments when the pack has no overlay or the overlay
 * texture id is null. It also falls back when the texture measures 16 by 128. Any other overlay is
 * fitted to its own aspect ratio.
 */
package valnonia.reimaginedintro.client.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.PanoramaRenderer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;

import valnonia.reimaginedintro.client.FrameStreamer;
import valnonia.reimaginedintro.client.PanoramaOverlayManager;
import valnonia.reimaginedintro.client.config.ModConfig;
import valnonia.reimaginedintro.client.pack.IntroPack;
import valnonia.reimaginedintro.client.pack.IntroPackManager;

import org.lwjgl.opengl.GL11;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the panorama overlay blit with the active pack's overlay, scaled to its own aspect
 * ratio, and with the animated title screen on, draws the pack's loop in place of the panorama.
 */
@Mixin(PanoramaRenderer.class)
public class PanoramaMixin {
	/** When the loop was first drawn, or -1. */
	@Unique
	private long reimaginedIntro$loopStartMs = -1L;

	@Inject(method = "render", at = @At("HEAD"), cancellable = true)
	private void drawLoopInsteadOfPanorama(GuiGraphics graphics, int width, int height, float fade, float partialTick, CallbackInfo ci) {
		if (!ModConfig.get().enableTitleScreenLoop || !IntroPackManager.getActivePack().hasLoop()) {
			return;
		}
		// The loop clock starts on the first loop frame and is never reset here, so the elapsed
		// time passed to FrameStreamer counts up from 0.
		if (this.reimaginedIntro$loopStartMs == -1L) {
			this.reimaginedIntro$loopStartMs = Util.getMillis();
		}
		FrameStreamer.render(graphics, width, height, true, Util.getMillis() - this.reimaginedIntro$loopStartMs);
		ci.cancel();
	}

	/**
	 * Because this redirect replaces the call, every branch must call blit itself, or nothing is
	 * drawn for that call.
	 */
	@Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;blit(Lnet/minecraft/resources/ResourceLocation;IIIIFFIIII)V"))
	private void fillPanoramaOverlay(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int width, int height,
			float uOffset, float vOffset, int uWidth, int vHeight, int textureWidth, int textureHeight) {

		ResourceLocation activeTexture = texture;

		IntroPack pack = IntroPackManager.getActivePack();
		if (pack != null && pack.hasPanoramaOverlay()) {
			ResourceLocation customOverlay = PanoramaOverlayManager.getOverlayTextureId();
			if (customOverlay == null) {
				guiGraphics.blit(
						activeTexture, x, y,
						width, height, uOffset, vOffset,
						uWidth, vHeight, textureWidth, textureHeight);
				return;
			}

			activeTexture = customOverlay;

			float targetAspect = 16.0f / 9.0f;
			// These defaults, with an aspect of 16:9, are used when the texture manager returns
			// null or the reported size is not positive.
			int tw = 16, th = 128;

			AbstractTexture tex = Minecraft.getInstance()
					.getTextureManager()
					.getTexture(activeTexture);

			if (tex != null) {
				// Binding the texture and then querying mip level 0 reads the size that was
				// actually uploaded to the GPU.
				tex.bind();
				int w = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
				int h = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);

				// A texture of exactly 16 by 128 is drawn with the original arguments rather than
				// fitted.
				if (w == 16 && h == 128) {
					guiGraphics.blit(
							activeTexture, x, y,
							width, height, uOffset, vOffset,
							uWidth, vHeight, textureWidth, textureHeight);
					return;
				}

				if (w > 0 && h > 0) {
					tw = w;
					th = h;
					targetAspect = (float) tw / th;
				}
			}

			float screenAspect = (float) width / height;

			int renderWidth, renderHeight;
			int renderX, renderY;

			// The image covers the screen and is centred, with the overflow cropped. For a 1024 by
			// 512 texture (aspect 2) on a 400 by 300 screen, the else branch gives 600 by 300 at x
			// of -100.
			if (screenAspect > targetAspect) {
				renderWidth = width;
				renderHeight = (int) (width / targetAspect);
				renderX = 0;
				renderY = (height - renderHeight) / 2;
			} else {
				renderHeight = height;
				renderWidth = (int) (height * targetAspect);
				renderX = (width - renderWidth) / 2;
				renderY = 0;
			}

			// Blending lets transparent pixels in the overlay show the panorama underneath. It is
			// turned off again right after the draw.
			RenderSystem.enableBlend();

			// A UV origin of 0,0 with a region equal to the full texture size draws the whole
			// image exactly once.
			guiGraphics.blit(
					activeTexture,
					renderX, renderY,
					renderWidth, renderHeight,
					0.0f, 0.0f,
					tw, th,
					tw, th);

			RenderSystem.disableBlend();
			return;
		}

		guiGraphics.blit(
				activeTexture, x, y,
				width, height, uOffset, vOffset,
				uWidth, vHeight, textureWidth, textureHeight);
	}
}
