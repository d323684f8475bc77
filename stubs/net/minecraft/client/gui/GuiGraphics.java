// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.gui;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
	public final List<String> log = new ArrayList<>();
	private final int width;
	private final int height;

	public GuiGraphics(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static String plain(String text) {
		return text.replaceAll("§.", "");
	}

	public int guiWidth() {
		return width;
	}

	public int guiHeight() {
		return height;
	}

	public void log(String line) {
		log.add(line);
	}

	/**
	 * Draw calls here only append text lines to log and render nothing, unlike Minecraft, which
	 * draws to the screen.
	 */
	public void fill(int x0, int y0, int x1, int y1, int color) {
		log("fill " + x0 + "," + y0 + " " + x1 + "," + y1 + String.format(" #%08x", color));
	}

	public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
		log("blit " + texture + " " + x + "," + y + " " + width + "x" + height + " uv " + u + "," + v + " " + uWidth + "x" + vHeight + " of " + textureWidth + "x" + textureHeight
				+ " = " + Minecraft.getInstance().getTextureManager().getTexture(texture));
	}

	public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		blit(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
	}

	public void drawString(Font font, String text, int x, int y, int color) {
		log("text \"" + plain(text) + "\" " + x + "," + y + String.format(" #%08x", color));
	}

	public void drawCenteredString(Font font, String text, int x, int y, int color) {
		drawString(font, text, x - font.width(text) / 2, y, color);
	}

	public void drawCenteredString(Font font, Component text, int x, int y, int color) {
		drawCenteredString(font, text.getString(), x, y, color);
	}
}
