// Stand-in for Minecraft 1.21.1 (Mojang names), not the game's code.
package net.minecraft.client.gui.screens;

import java.util.function.BooleanSupplier;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class LoadingOverlay extends Overlay {
	static final ResourceLocation MOJANG_STUDIOS_LOGO_LOCATION = ResourceLocation.withDefaultNamespace("textures/gui/title/mojangstudios.png");
	private final Minecraft minecraft;
	protected final BooleanSupplier reload;
	protected final Runnable onFinish;
	private float currentProgress;
	private long fadeOutStart = -1L;

	public LoadingOverlay(Minecraft minecraft, BooleanSupplier reload, Runnable onFinish) {
		this.minecraft = minecraft;
		this.reload = reload;
		this.onFinish = onFinish;
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		int width = graphics.guiWidth();
		int height = graphics.guiHeight();
		long now = Util.getMillis();
		float fadeOut = fadeOutStart > -1L ? (now - fadeOutStart) / 1000.0F : -1.0F;
		if (fadeOut >= 1.0F && minecraft.screen != null) {
			minecraft.screen.render(graphics, mouseX, mouseY, partialTick);
		}
		int alpha = (int) (255 * (1.0F - Mth.clamp(fadeOut - 1.0F, 0.0F, 1.0F)));
		graphics.fill(0, 0, width, height, alpha << 24 | 0xEF323D);
		int logoHeight = (int) (Math.min(width * 0.75, height) * 0.25);
		graphics.blit(MOJANG_STUDIOS_LOGO_LOCATION, width / 2 - logoHeight * 2, height / 4, logoHeight * 4, logoHeight, 0.0F, 0.0F, 240, 60, 240, 60);
		currentProgress = Mth.clamp(currentProgress * 0.95F + (reload.getAsBoolean() ? 1.0F : 0.5F) * 0.05F, 0.0F, 1.0F);
		if (fadeOut < 1.0F) {
			int barY = height / 4 * 3;
			drawProgressBar(graphics, width / 2 - 150, barY - 5, width / 2 + 150, barY + 5, 1.0F - Mth.clamp(fadeOut, 0.0F, 1.0F));
		}
		if (fadeOut >= 2.0F) {
			minecraft.setOverlay(null);
		}
		if (fadeOutStart == -1L && reload.getAsBoolean()) {
			fadeOutStart = Util.getMillis();
			onFinish.run();
		}
	}

	private void drawProgressBar(GuiGraphics graphics, int x0, int y0, int x1, int y1, float fade) {
		int color = Math.round(fade * 255) << 24 | 0xFFFFFF;
		graphics.fill(x0, y0, x0 + (int) ((x1 - x0) * currentProgress), y1, color);
	}
}
