/*
 * Loads the active intro pack's panorama overlay image into one texture registered under the fixed
 * OVERLAY_ID and records which pack it came from, so a pack change triggers a reload on the next
 * lookup. getOverlayTextureId is the lazy entry point. The synchronized reload and cleanup share
 * the static texture and pack id. reloadCubemapTextures separately re-registers the six default
 * panorama face textures on the client thread.
 */
package valnonia.reimaginedintro.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.resources.ResourceLocation;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.pack.IntroPack;
import valnonia.reimaginedintro.client.pack.IntroPackManager;

public class PanoramaOverlayManager {
    public static final ResourceLocation OVERLAY_ID = ReimaginedIntro.id("active_panorama_overlay");
    private static DynamicTexture dynamicTexture;
    private static String loadedPackId = null;

    public static ResourceLocation getOverlayTextureId() {
        IntroPack pack = IntroPackManager.getActivePack();
        if (pack == null || !pack.hasPanoramaOverlay()) {
            return null;
        }

        String packId = pack.getId();

        // If texture isn't loaded for this pack yet, trigger a reload (could lag on first frame if not preloaded, but safe)
        if (dynamicTexture == null || !Objects.equals(packId, loadedPackId)) {
            // reload disposes the previous texture before decoding, so switching packs frees the
            // old overlay first.
            reload(pack);
        }

        // reload leaves the texture null when the stream is null, decoding returns null, or an
        // exception is caught; null is returned then, and the next call tries again.
        return dynamicTexture != null ? OVERLAY_ID : null;
    }

    public static synchronized void reload(IntroPack pack) {
        // Clearing first means a pack without an overlay, or a failed load, leaves no stale
        // texture from an earlier pack.
        cleanup();
        if (pack == null || !pack.hasPanoramaOverlay()) {
            return;
        }

        try (InputStream is = pack.openPanoramaOverlay()) {
            if (is != null) {
                NativeImage img = NativeImageDecoder.decode(is);
                if (img != null) {
                    dynamicTexture = new SmoothDynamicTexture(img.getWidth(), img.getHeight(), false);
                    dynamicTexture.setPixels(img);
                    dynamicTexture.upload();
                    Minecraft.getInstance().getTextureManager().register(OVERLAY_ID, dynamicTexture);
                    // Set only after upload and registration succeed, so a non-null id always
                    // names a registered texture.
                    loadedPackId = pack.getId();
                }
            }
        } catch (Exception e) {
            ReimaginedIntro.LOGGER.error("Failed to load custom panorama overlay from pack: " + pack.getName(), e);
            // Frees anything created before the failure and resets the pack id.
            cleanup();
        }
    }


    public static synchronized void cleanup() {
        if (dynamicTexture != null) {
            dynamicTexture.close();
            dynamicTexture = null;
        }
        loadedPackId = null;
    }

    public static void reloadCubemapTextures(String packName) {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc == null || mc.getTextureManager() == null) return;
            Runnable reloadCubemap = () -> {
                // Faces panorama_0 to panorama_5; registering a fresh SimpleTexture under each id
                // makes the face be read again.
                for (int i = 0; i < 6; i++) {
                    ResourceLocation faceId = ResourceLocation.withDefaultNamespace("textures/gui/title/background/panorama_" + i + ".png");
                    mc.getTextureManager().register(faceId, new SimpleTexture(faceId));
                }
            };
            // Texture registration must happen on the client thread, so calls from other threads
            // are queued with execute.
            if (mc.isSameThread()) reloadCubemap.run(); else mc.execute(reloadCubemap);
        } catch (Throwable t) {
            ReimaginedIntro.LOGGER.error("Failed to reload cubemap textures for pack: " + packName, t);
        }
    }
}
