// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.sounds;

import java.io.*;
import java.nio.ByteBuffer;

public class LoopingAudioStream implements AudioStream {
	private final AudioStream stream;

	public LoopingAudioStream(AudioStreamProvider provider, InputStream input) throws IOException {
		this.stream = provider.create(input);
	}

	/**
	 * Never restarts at end of stream, unlike Minecraft's looping.
	 */
	public ByteBuffer read(int size) throws IOException {
		return stream.read(size);
	}

	public void close() throws IOException {
		stream.close();
	}

	@FunctionalInterface
	public interface AudioStreamProvider {
		AudioStream create(InputStream input) throws IOException;
	}
}
