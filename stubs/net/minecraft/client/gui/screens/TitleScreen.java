// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.PanoramaRenderer;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
	private static final PanoramaRenderer PANORAMA = new PanoramaRenderer();

	public TitleScreen() {
		super(Component.literal("Title Screen"));
	}

	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		PANORAMA.render(graphics, width, height, 1.0F, partialTick);
	}

	public boolean shouldCloseOnEsc() {
		return false;
	}
}
