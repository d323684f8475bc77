/*
 * Changes the loading overlay when the intro is enabled and the active pack has an intro. Each
 * call to the matched blit overload is skipped so the logo is hidden, and the progress bar is
 * moved to the vertical centre. Once the overlay has begun fading and an IntroScreen is already
 * the current screen, the bar is pushed to full and faded out over INTRO_BAR_FADE_MS. After that
 * the overlay is removed and the intro is started. The render-head injection records the handoff
 * start time, and the progress-bar wrapper reads it, so both stay on one clock.
 */
package valnonia.reimaginedintro.client.mixin;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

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

@Mixin(LoadingOverlay.class)
public abstract class LoadingOverlayMixin {
	@Shadow
	@Final
	private Minecraft minecraft;

	@Shadow
	private long fadeOutStart;

	@Unique
	private long reimaginedIntro$handoffStartMs = -1;

	private static final long INTRO_BAR_FADE_MS = 250L;

	@Shadow
	private float currentProgress;

	/**
	 * This is checked on every frame, so a change to the config or the active pack takes effect on
	 * the next frame.
	 */
	private static boolean shouldSuppressMojangLogo() {
		// Only suppress the splash logo when the active pack can actually play an intro.
		// Otherwise keep the vanilla Mojang splash.
		return ModConfig.get().enableIntro && IntroPackManager.getActivePack().hasIntro();
	}

	@Unique
	private boolean reimaginedIntro$isHandingOffToIntro() {
		// fadeOutStart above -1 is read as the overlay having started to fade. All three
		// conditions must hold, or the overlay renders as vanilla apart from the hidden logo and
		// the moved bar.
		return this.fadeOutStart > -1L && this.minecraft.screen instanceof IntroScreen && shouldSuppressMojangLogo();
	}

	@Inject(method = "render", at = @At("HEAD"), cancellable = true)
	private void handOffToIntroWhenBarFaded(GuiGraphics graphics, int mouseX, int mouseY, float partialTick,
			CallbackInfo ci) {
		if (!reimaginedIntro$isHandingOffToIntro()) {
			return;
		}
		long now = Util.getMillis();
		// The render head runs before drawProgressBar in the same frame, so the wrapper already
		// sees this start time on the first handoff frame.
		if (this.reimaginedIntro$handoffStartMs == -1L) {
			this.reimaginedIntro$handoffStartMs = now;
		}
		// During the fade window, vanilla rendering continues so the wrapper can fade the bar. For
		// example, with a start of 1000 ms, a frame at 1200 ms returns here and a frame at 1250 ms
		// hands off.
		if (now - this.reimaginedIntro$handoffStartMs < INTRO_BAR_FADE_MS) {
			return;
		}
		// The current screen is drawn in this same frame and vanilla render is cancelled, so
		// nothing further is drawn by the overlay after it has been removed.
		this.minecraft.setOverlay(null);
		IntroManager.startIntro();
		Screen current = this.minecraft.screen;
		if (current != null) {
			current.renderWithTooltip(graphics, mouseX, mouseY, partialTick);
		}
		ci.cancel();
	}

	@WrapWithCondition(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphics;blit(Lnet/minecraft/resources/ResourceLocation;IIIIFFIIII)V"))
	private boolean shouldRenderMojangLogo(GuiGraphics instance, ResourceLocation texture, int x, int y, int width,
			int height, float uOffset, float vOffset, int uWidth, int vHeight, int textureWidth, int textureHeight) {
		return !shouldSuppressMojangLogo();
	}

	@WrapOperation(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/LoadingOverlay;drawProgressBar(Lnet/minecraft/client/gui/GuiGraphics;IIIIF)V"))
	private void centerProgressBarWhenLogoHidden(LoadingOverlay instance, GuiGraphics graphics, int x0, int y0, int x1,
			int y1, float fade, Operation<Void> original) {
		float adjustedFade = fade;

		if (reimaginedIntro$isHandingOffToIntro()) {
			long start = this.reimaginedIntro$handoffStartMs > -1L ? this.reimaginedIntro$handoffStartMs
					: Util.getMillis();
			// t runs from 0 to 1 over the window. At 100 ms, t is 0.4, progress becomes at least
			// 1.0, and fade becomes 0.36. At 50 ms, t is 0.2, progress becomes at least 0.5, and
			// fade becomes 0.64. Math.max stops the bar from moving backwards.
			float t = Mth.clamp((Util.getMillis() - start) / (float) INTRO_BAR_FADE_MS, 0.0F, 1.0F);
			this.currentProgress = Math.max(this.currentProgress, Mth.clamp(t * 2.5F, 0.0F, 1.0F));
			adjustedFade = (1.0F - t) * (1.0F - t);
		}

		if (shouldSuppressMojangLogo()) {
			// The bar keeps its height but is recentred. With guiHeight 240 and a bar 10 high, y0
			// becomes 115 and y1 becomes 125. An odd height is rounded down by integer division.
			int barHeight = y1 - y0;
			int centerY = graphics.guiHeight() / 2;
			y0 = centerY - (barHeight / 2);
			y1 = y0 + barHeight;
		}

		original.call(instance, graphics, x0, y0, x1, y1, adjustedFade);
	}
}
