// Stand-in for Minecraft 1.21.1 (Mojang names), not the game's code.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record MutableComponent(String getString) implements Component {
	public MutableComponent withStyle(ChatFormatting format) {
		return this;
	}
}
