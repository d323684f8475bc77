// Stand-in for Minecraft 1.21.1.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class KeyMapping {
	private final int key;

	public KeyMapping(String name, int keyCode, String category) {
		// Name and category are dropped here, while Minecraft keeps both.
		this.key = keyCode;
	}

	public boolean matches(int keyCode, int scanCode) {
		return keyCode == key && !isUnbound();
	}

	public boolean isUnbound() {
		return key == -1;
	}

	public Component getTranslatedKeyMessage() {
		return Component.literal(Character.toString(key));
	}
}
