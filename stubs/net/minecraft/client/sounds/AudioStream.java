// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.sounds;

import java.io.*;
import java.nio.ByteBuffer;

/**
 * No getFormat here, unlike Minecraft.
 */
public interface AudioStream extends Closeable {
	ByteBuffer read(int size) throws IOException;
}
