// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.gui.screens;

import java.util.function.BooleanSupplier;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class LoadingOverlay {
	static final ResourceLocation MOJANG_STUDIOS_LOGO_LOCATION = ResourceLocation.withDefaultNamespace("textures/gui/title/mojangstudios.png");
	private final Minecraft minecraft;
	/**
	 * A done flag stands in for Minecraft's reload instance, so the bar grows by a fixed step, not
	 * by reported progress, and onFinish gets no error.
	 */
	protected final BooleanSupplier reload;
	protected final Runnable onFinish;
	private float currentProgress;
	private long fadeOutStart = -1L;

	public LoadingOverlay(Minecraft minecraft, BooleanSupplier reload, Runnable onFinish) {
		this.minecraft = minecraft;
		this.reload = reload;
		this.onFinish = onFinish;
	}

	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		int width = graphics.guiWidth();
		float fadeOut = fadeOutStart > -1L ? (Util.getMillis() - fadeOutStart) / 1000.0F : -1.0F;
		renderBackground(graphics, fadeOut, partialTick);
		int logoHeight = graphics.guiHeight() / 4;
		graphics.blit(MOJANG_STUDIOS_LOGO_LOCATION, width / 2 - logoHeight * 2, logoHeight, logoHeight * 4, logoHeight, 0.0F, 0.0F, 240, 60, 240, 60);
		currentProgress = Mth.clamp(currentProgress * 0.95F + (reload.getAsBoolean() ? 0.05F : 0.025F), 0.0F, 1.0F);
		if (fadeOut < 1.0F) {
			drawProgressBar(graphics, width / 2 - 150, logoHeight * 3 - 5, width / 2 + 150, logoHeight * 3 + 5, 1.0F - Mth.clamp(fadeOut, 0.0F, 1.0F));
		}
		if (fadeOut >= 2.0F) {
			minecraft.setOverlay(null);
		}
		if (fadeOutStart == -1L && reload.getAsBoolean()) {
			fadeOutStart = Util.getMillis();
			onFinish.run();
		}
	}

	protected void renderBackground(GuiGraphics graphics, float fadeOut, float partialTick) {
		if (fadeOut >= 1.0F && minecraft.screen != null) {
			minecraft.screen.render(graphics, 0, 0, partialTick);
		}
		graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), (int) (255 * (1.0F - Mth.clamp(fadeOut - 1.0F, 0.0F, 1.0F))) << 24 | 0xEF323D);
	}

	private void drawProgressBar(GuiGraphics graphics, int x0, int y0, int x1, int y1, float fade) {
		graphics.fill(x0, y0, x0 + (int) ((x1 - x0) * currentProgress), y1, Math.round(fade * 255) << 24 | 0xFFFFFF);
	}
}
