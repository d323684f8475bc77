// Stand-in for Minecraft 1.21.1 (Mojang names), not the game's code.
package net.minecraft.client;

public class Options {
	public KeyMapping[] keyMappings = new KeyMapping[0];
}
