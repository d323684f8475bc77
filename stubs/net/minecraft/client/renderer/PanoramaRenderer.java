// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;

public class PanoramaRenderer {
	public static final ResourceLocation PANORAMA_OVERLAY = ResourceLocation.withDefaultNamespace("textures/gui/title/background/panorama_overlay.png");

	public void render(GuiGraphics graphics, int width, int height, float fade, float partialTick) {
		// Faces are bound and logged, not drawn as a rotating cube map as in Minecraft.
		for (int i = 0; i < 6; i++) {
			ResourceLocation face = ResourceLocation.withDefaultNamespace("textures/gui/title/background/panorama_" + i + ".png");
			AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(face);
			texture.bind();
			graphics.log("cubemap face " + face + " " + texture);
		}
		graphics.blit(PANORAMA_OVERLAY, 0, 0, width, height, 0.0F, 0.0F, 16, 128, 16, 128);
	}
}
