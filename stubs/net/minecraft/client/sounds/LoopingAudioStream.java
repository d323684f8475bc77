// Stand-in for Minecraft 1.21.1 (Mojang names), not the game's code.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class LoopingAudioStream implements AudioStream {
	private final AudioStream stream;

	public LoopingAudioStream(AudioStreamProvider provider, InputStream input) throws IOException {
		this.stream = provider.create(input);
	}

	@Override
	public ByteBuffer read(int size) throws IOException {
		return stream.read(size);
	}

	@Override
	public void close() throws IOException {
		stream.close();
	}

	@FunctionalInterface
	public interface AudioStreamProvider {
		AudioStream create(InputStream input) throws IOException;
	}
}
