// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;

import net.minecraft.server.packs.resources.ResourceManager;

import org.lwjgl.opengl.GL11;

public abstract class AbstractTexture implements AutoCloseable {
	protected NativeImage uploaded;
	protected boolean blur;

	/**
	 * The mipmap flag is ignored here; Minecraft also records it and sets GL filter parameters.
	 */
	public void setFilter(boolean blur, boolean mipmap) {
		this.blur = blur;
	}

	public void bind() {
		GL11.bindTextureOfSize(uploaded != null ? uploaded.getWidth() : 0, uploaded != null ? uploaded.getHeight() : 0);
	}

	public void load(ResourceManager resourceManager) throws IOException {
	}

	public void close() {
		uploaded = null;
	}

	public String toString() {
		return uploaded == null ? "empty" : uploaded.getWidth() + "x" + uploaded.getHeight()
				+ String.format(" abgr #%08x", uploaded.getPixelRGBA(0, 0)) + (blur ? " linear" : "");
	}
}
