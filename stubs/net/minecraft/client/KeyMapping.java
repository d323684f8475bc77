// Stand-in for Minecraft 1.21.1 (Mojang names), not the game's code.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class KeyMapping {
	private final String name;
	private final String category;
	private final int key;

	public KeyMapping(String name, int keyCode, String category) {
		this.name = name;
		this.key = keyCode;
		this.category = category;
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

	public String getName() {
		return name;
	}
}
