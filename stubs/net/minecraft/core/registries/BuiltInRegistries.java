// Stand-in for Minecraft 1.21.1 (Mojang names), not the game's code.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;

public class BuiltInRegistries {
	public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>();
	public static final Registry<Object> ITEM = new Registry<>();
}
