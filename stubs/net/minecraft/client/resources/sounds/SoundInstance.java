// Stand-in for Minecraft 1.21.1 (Mojang names), not the game's code.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
	ResourceLocation getLocation();

	float getVolume();
}
