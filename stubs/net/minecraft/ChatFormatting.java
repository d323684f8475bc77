// Stand-in for Minecraft 1.21.1 (Mojang names), not the game's code.
package net.minecraft;

public enum ChatFormatting {
	GRAY, RED, GREEN, BOLD
}
