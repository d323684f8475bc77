// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private String value = "";
	private int maxLength = 32;
	private Consumer<String> responder;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * Ignored here; Minecraft shows the hint while the box is empty.
	 */
	public void setHint(Component hint) {
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	public String getValue() {
		return value;
	}

	public void insertText(String text) {
		String joined = value + text;
		value = joined.length() > maxLength ? joined.substring(0, maxLength) : joined;
		if (responder != null) {
			responder.accept(value);
		}
	}
}
