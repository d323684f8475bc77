// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.*;

public class SoundManager {
	private static final Logger LOGGER = LoggerFactory.getLogger(SoundManager.class);
	private final SoundBufferLibrary soundBuffers;
	private final Set<SimpleSoundInstance> playing = ConcurrentHashMap.newKeySet();

	public SoundManager(SoundBufferLibrary soundBuffers) {
		this.soundBuffers = soundBuffers;
	}

	public void play(SimpleSoundInstance sound) {
		ResourceLocation path = ResourceLocation.fromNamespaceAndPath(sound.getLocation().getNamespace(), "sounds/" + sound.getLocation().getPath() + ".ogg");
		// Sounds stay marked as playing until stop is called, since nothing removes them when
		// streaming ends; in Minecraft a finished sound stops being active.
		playing.add(sound);
		soundBuffers.getStream(path, false).whenComplete((stream, error) -> {
			if (error != null) {
				LOGGER.error("Failed to open sound {}", path, error);
				return;
			}
			long bytes = 0;
			try (stream) {
				for (int n; (n = stream.read(8192).remaining()) > 0; ) {
					bytes += n;
				}
			} catch (IOException e) {
				LOGGER.error("Failed to read sound {}", path, e);
			}
			LOGGER.info("Playing {} at volume {}: streamed {} bytes", sound.getLocation(), sound.getVolume(), bytes);
		});
	}

	public boolean isActive(SimpleSoundInstance sound) {
		return playing.contains(sound);
	}

	public void stop(SimpleSoundInstance sound) {
		if (playing.remove(sound)) {
			LOGGER.info("Stopped {}", sound.getLocation());
		}
	}
}
