// Stand-in for LWJGL's OpenGL binding: no renderer here, it answers for the bound texture's size.
package org.lwjgl.opengl;

public class GL11 {
	public static final int GL_TEXTURE_2D = 0x0DE1;
	public static final int GL_TEXTURE_WIDTH = 0x1000;
	public static final int GL_TEXTURE_HEIGHT = 0x1001;
	private static int boundWidth;
	private static int boundHeight;

	public static void bindTextureOfSize(int width, int height) {
		boundWidth = width;
		boundHeight = height;
	}

	/**
	 * Ignores target and level and returns the size last set by bindTextureOfSize, unlike OpenGL.
	 */
	public static int glGetTexLevelParameteri(int target, int level, int pname) {
		return pname == GL_TEXTURE_WIDTH ? boundWidth : pname == GL_TEXTURE_HEIGHT ? boundHeight : 0;
	}
}
