// Stand-in for Minecraft 1.21.1.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.*;

import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
	private final int width;
	private final int height;
	private final int[] pixels;

	public NativeImage(int width, int height, boolean useCalloc) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	public static NativeImage read(InputStream stream) throws IOException {
		BufferedImage image = ImageIO.read(stream);
		if (image == null) {
			throw new IOException("Not an image");
		}
		NativeImage result = new NativeImage(image.getWidth(), image.getHeight(), false);
		image.getRGB(0, 0, result.width, result.height, result.pixels, 0, result.width);
		for (int i = 0; i < result.pixels.length; i++) {
			int argb = result.pixels[i];
			result.pixels[i] = argb & 0xFF00FF00 | (argb >> 16 & 0xFF) | (argb & 0xFF) << 16;
		}
		return result;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getPixelRGBA(int x, int y) {
		return pixels[y * width + x];
	}

	public void setPixelRGBA(int x, int y, int abgr) {
		pixels[y * width + x] = abgr;
	}

	/**
	 * Nothing is freed here, while Minecraft's NativeImage releases its native pixel memory on
	 * close.
	 */
	public void close() {
	}
}
