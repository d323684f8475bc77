// Stand-in for Minecraft 1.21.1.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record MutableComponent(String getString) implements Component {
	/**
	 * Formatting is dropped here.
	 */
	public MutableComponent withStyle(ChatFormatting format) {
		return this;
	}
}
