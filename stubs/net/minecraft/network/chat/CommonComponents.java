// Stand-in for Minecraft 1.21.1.
package net.minecraft.network.chat;

public class CommonComponents {
	/**
	 * Fixed English text; Minecraft's are translatable keys.
	 */
	public static final Component GUI_DONE = Component.literal("Done");
	public static final Component GUI_CANCEL = Component.literal("Cancel");
}
