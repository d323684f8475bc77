// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.sounds;

import java.io.*;
import java.util.concurrent.*;

import net.minecraft.Util;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class SoundBufferLibrary {
	private final ResourceManager resourceManager;

	public SoundBufferLibrary(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	public CompletableFuture<AudioStream> getStream(ResourceLocation id, boolean looping) {
		return CompletableFuture.supplyAsync(() -> {
			try {
				InputStream input = resourceManager.open(id);
				return looping ? new LoopingAudioStream(JOrbisAudioStream::new, input) : new JOrbisAudioStream(input);
			} catch (IOException e) {
				throw new CompletionException(e);
			}
		}, Util.nonCriticalIoPool());
	}
}
