// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.gui;

public class Font {
	public final int lineHeight = 9;

	public int width(String text) {
		// Every character counts six units wide here, while Minecraft measures each glyph.
		return GuiGraphics.plain(text).length() * 6;
	}
}
