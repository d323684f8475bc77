// Stand-in for Minecraft 1.21.1 (Mojang names), not the game's code.
package net.minecraft.client.sounds;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public interface AudioStream extends Closeable {
	ByteBuffer read(int size) throws IOException;
}
