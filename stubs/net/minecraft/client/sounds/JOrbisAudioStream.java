// Stand-in for Minecraft 1.21.1 (Mojang names), not the game's code.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/** No decoder here: hands the Ogg stream's bytes on. */
public class JOrbisAudioStream implements AudioStream {
	private final InputStream input;

	public JOrbisAudioStream(InputStream input) throws IOException {
		this.input = input;
	}

	@Override
	public ByteBuffer read(int size) throws IOException {
		return ByteBuffer.wrap(input.readNBytes(size));
	}

	@Override
	public void close() throws IOException {
		input.close();
	}
}
