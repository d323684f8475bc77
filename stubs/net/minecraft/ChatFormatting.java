// Stand-in for Minecraft 1.21.1.
package net.minecraft;

public enum ChatFormatting {
	/**
	 * Only two of Minecraft's many ChatFormatting constants exist here.
	 */
	GRAY, BOLD
}
