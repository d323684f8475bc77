// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
	private NativeImage pixels;

	public DynamicTexture(int width, int height, boolean useCalloc) {
		this.pixels = new NativeImage(width, height, useCalloc);
	}

	public void upload() {
		uploaded = pixels;
		bind();
	}

	public NativeImage getPixels() {
		return pixels;
	}

	/**
	 * Old pixels are not closed here, unlike Minecraft's setPixels.
	 */
	public void setPixels(NativeImage pixels) {
		this.pixels = pixels;
	}

	public void close() {
		super.close();
		pixels = null;
	}
}
