// Stand-in for NeoForge 21.1.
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

	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		long now = Util.getMillis();
		float fadeOut = fadeOutStart > -1L ? (now - fadeOutStart) / 1000.0F : -1.0F;
		renderBackground(graphics, fadeOut, partialTick);
		currentProgress = Mth.clamp(currentProgress * 0.95F + (reload.getAsBoolean() ? 0.05F : 0.025F), 0.0F, 1.0F);
		// Draws a plain white bar driven only by the reload flag, unlike NeoForge, which renders
		// the early display window's progress screen.
		graphics.fill(63, 175, 63 + (int) (300 * currentProgress), 185, 0xFFFFFFFF);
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
