// Stand-in for Minecraft 1.21.1.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class Registries {
	/**
	 * Maps here; Minecraft's are registry keys.
	 */
	public static final Map<ResourceLocation, SoundEvent> SOUND_EVENT = new HashMap<>();
	public static final Map<ResourceLocation, Object> ITEM = new HashMap<>();
}
