// Stand-in for Minecraft 1.21.1.
package net.minecraft.server.packs.resources;

import java.io.*;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
	public InputStream open(ResourceLocation id) throws IOException {
		// Reads the classpath only, not resource packs.
		InputStream in = ResourceManager.class.getResourceAsStream("/assets/" + id.getNamespace() + "/" + id.getPath());
		if (in == null) {
			throw new FileNotFoundException(id.toString());
		}
		return in;
	}
}
