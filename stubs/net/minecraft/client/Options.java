// Stand-in for Minecraft 1.21.1.
package net.minecraft.client;

public class Options {
	/**
	 * Starts empty here, while Minecraft's Options lists the vanilla keys.
	 */
	public KeyMapping[] keyMappings = new KeyMapping[0];
}
