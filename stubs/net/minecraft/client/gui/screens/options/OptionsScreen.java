// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.*;

public class OptionsScreen extends Screen {
	private final Screen lastScreen;

	public OptionsScreen(Screen lastScreen, Options options) {
		super(Component.literal("Options"));
		this.lastScreen = lastScreen;
	}

	/**
	 * Only a Done button is added, unlike Minecraft's screen of option buttons.
	 */
	protected void init() {
		addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose()).bounds(width / 2 - 100, height / 6 + 168, 200, 20).build());
	}

	public void onClose() {
		minecraft.setScreen(lastScreen);
	}
}
