// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class SimpleTexture extends AbstractTexture {
	protected final ResourceLocation location;

	public SimpleTexture(ResourceLocation location) {
		this.location = location;
	}

	public void load(ResourceManager resourceManager) throws IOException {
		try (InputStream stream = resourceManager.open(location)) {
			// Blur and clamp are always off; Minecraft takes them from texture metadata.
			doLoad(NativeImage.read(stream), false, false);
		}
	}

	private void doLoad(NativeImage image, boolean blur, boolean clamp) {
		setFilter(blur, false);
		uploaded = image;
		bind();
	}
}
