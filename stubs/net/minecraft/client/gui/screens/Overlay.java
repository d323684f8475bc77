// Stand-in for Minecraft 1.21.1 (Mojang names), not the game's code.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;

public abstract class Overlay {
	public abstract void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
