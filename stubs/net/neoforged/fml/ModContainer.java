// Stand-in for NeoForge 21.1.
package net.neoforged.fml;

import java.util.*;

public class ModContainer {
	private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

	/**
	 * The mod id is not kept here.
	 */
	public ModContainer(String modId) {
	}

	public <T> void registerExtensionPoint(Class<T> point, T extension) {
		extensionPoints.put(point, extension);
	}

	public <T> Optional<T> getCustomExtension(Class<T> point) {
		return Optional.ofNullable(point.cast(extensionPoints.get(point)));
	}
}
