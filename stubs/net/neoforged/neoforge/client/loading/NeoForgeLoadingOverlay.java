// Stand-in for NeoForge 21.1, not NeoForge's code.
package net.neoforged.neoforge.client.loading;

import java.util.function.BooleanSupplier;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.util.Mth;
import net.neoforged.fml.earlydisplay.DisplayWindow;
import net.neoforged.fml.loading.progress.ProgressMeter;

public class NeoForgeLoadingOverlay extends LoadingOverlay {
	private final Minecraft minecraft;
	private final DisplayWindow displayWindow;
	private final ProgressMeter progressMeter = new ProgressMeter("Minecraft Progress");
	private long fadeOutStart = -1L;
	private float currentProgress;

	public NeoForgeLoadingOverlay(Minecraft minecraft, BooleanSupplier reload, Runnable onFinish, DisplayWindow displayWindow) {
		super(minecraft, reload, onFinish);
		this.minecraft = minecraft;
		this.displayWindow = displayWindow;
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
		currentProgress = Mth.clamp(currentProgress * 0.95F + (reload.getAsBoolean() ? 1.0F : 0.5F) * 0.05F, 0.0F, 1.0F);
		graphics.fill(width / 2 - 150, height / 4 * 3 - 5, width / 2 - 150 + (int) (300 * currentProgress), height / 4 * 3 + 5, alpha << 24 | 0xFFFFFF);
		if (fadeOut >= 2.0F) {
			progressMeter.complete();
			minecraft.setOverlay(null);
			displayWindow.close();
		}
		if (fadeOutStart == -1L && reload.getAsBoolean()) {
			fadeOutStart = now;
			onFinish.run();
		}
	}
}
