// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.sounds;

import java.io.*;
import java.nio.ByteBuffer;

public class JOrbisAudioStream implements AudioStream {
	private final InputStream input;

	public JOrbisAudioStream(InputStream input) throws IOException {
		this.input = input;
	}

	/**
	 * Raw file bytes, where Minecraft returns decoded PCM.
	 */
	public ByteBuffer read(int size) throws IOException {
		return ByteBuffer.wrap(input.readNBytes(size));
	}

	public void close() throws IOException {
		input.close();
	}
}
