// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.*;

public class TextureManager {
	private static final Logger LOGGER = LoggerFactory.getLogger(TextureManager.class);
	private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
	private final ResourceManager resourceManager;

	public TextureManager(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	public void register(ResourceLocation id, AbstractTexture texture) {
		try {
			texture.load(resourceManager);
		} catch (IOException e) {
			// A failed load keeps the empty texture under the id, where Minecraft substitutes its
			// missing-texture placeholder.
			LOGGER.warn("Failed to load texture: {}", id, e);
		}
		AbstractTexture old = byPath.put(id, texture);
		if (old != null && old != texture) {
			old.close();
		}
	}

	public AbstractTexture getTexture(ResourceLocation id) {
		AbstractTexture texture = byPath.get(id);
		if (texture == null) {
			texture = new SimpleTexture(id);
			register(id, texture);
		}
		return texture;
	}

	public void release(ResourceLocation id) {
		AbstractTexture texture = byPath.remove(id);
		if (texture != null) {
			texture.close();
		}
	}
}
