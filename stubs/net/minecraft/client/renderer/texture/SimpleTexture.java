// Stand-in for Minecraft 1.21.1 (Mojang names), not the game's code.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class SimpleTexture extends AbstractTexture {
	protected final ResourceLocation location;

	public SimpleTexture(ResourceLocation location) {
		this.location = location;
	}

	@Override
	public void load(ResourceManager resourceManager) throws IOException {
		try (InputStream stream = resourceManager.open(location)) {
			doLoad(NativeImage.read(stream), false, false);
		}
	}

	private void doLoad(NativeImage image, boolean blur, boolean clamp) {
		setFilter(blur, false);
		uploaded = image;
		bind();
	}
}
