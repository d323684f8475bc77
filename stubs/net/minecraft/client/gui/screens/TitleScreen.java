// Stand-in for Minecraft 1.21.1 (Mojang names), not the game's code.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.renderer.PanoramaRenderer;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
	private static final PanoramaRenderer PANORAMA = new PanoramaRenderer();

	public TitleScreen() {
		super(Component.literal("Title Screen"));
	}

	@Override
	protected void init() {
		addRenderableWidget(Button.builder(Component.literal("Options..."), button -> minecraft.setScreen(new OptionsScreen(this, minecraft.options)))
				.bounds(width / 2 - 100, height / 4 + 72, 200, 20).build());
	}

	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		PANORAMA.render(graphics, width, height, 1.0F, partialTick);
	}

	@Override
	public boolean shouldCloseOnEsc() {
		return false;
	}
}
