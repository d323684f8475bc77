/*
 * Converts an image read by ImageIO into a NativeImage pixel by pixel, and returns null when no
 * reader recognises the stream.
 */
package valnonia.reimaginedintro.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** Decodes PNG or JPEG (the game's own reader takes PNG only) into a NativeImage. */
public final class NativeImageDecoder {
    private NativeImageDecoder() {}

    public static NativeImage decode(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) {
            return null;
        }
        NativeImage result = new NativeImage(image.getWidth(), image.getHeight(), false);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // ARGB to the ABGR order NativeImage keeps.
                int argb = image.getRGB(x, y);
                // Swaps the red and blue bytes; for example, 0xFF112233 becomes 0xFF332211, and
                // the 0xFF mask discards the sign bits that the shift brings in.
                result.setPixelRGBA(x, y, argb & 0xFF00FF00 | (argb >> 16 & 0xFF) | (argb & 0xFF) << 16);
            }
        }
        return result;
    }
}
