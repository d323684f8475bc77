/*
 * A DynamicTexture that turns on linear filtering, without mipmaps, before every upload.
 */
package valnonia.reimaginedintro.client;

import net.minecraft.client.renderer.texture.DynamicTexture;

/** A DynamicTexture uploaded with linear filtering, so scaled video frames and overlays are not blocky. */
public class SmoothDynamicTexture extends DynamicTexture {
    public SmoothDynamicTexture(int width, int height, boolean useCalloc) {
        super(width, height, useCalloc);
    }

    @Override
    public void upload() {
        // Set on each upload, so the filter holds however often the pixels change.
        setFilter(true, false);
        super.upload();
    }
}
