/*
 * Draws one video frame per render call for the intro or the title-screen loop. render picks a
 * frame index from the elapsed time, the pack's frame rate and the configured display rate, and
 * show loads that frame into one shared texture, which is then drawn to cover the screen. Frames
 * come from the scaled cache when the chosen resolution's cache is ready, and from the pack
 * otherwise. The texture and the key of the last shown frame are shared state, so an unchanged
 * frame is not decoded again, and cleanup must run when the pack changes.
 */
package valnonia.reimaginedintro.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.config.ModConfig;
import valnonia.reimaginedintro.client.config.VideoFps;
import valnonia.reimaginedintro.client.config.VideoResolution;
import valnonia.reimaginedintro.client.pack.FrameCacheManager;
import valnonia.reimaginedintro.client.pack.IntroPack;
import valnonia.reimaginedintro.client.pack.IntroPackManager;

/** Shows the active pack's intro or loop frame for a time, from the scaled cache when it is ready. */
public final class FrameStreamer {
    private static final ResourceLocation FRAME_ID = ReimaginedIntro.id("video_frame");
    private static SmoothDynamicTexture texture;
    private static String shownFrame;

    private FrameStreamer() {}

    /**
     * The frame index at elapsedMs, showing only the frames of shownFps while keeping the video's
     * length; -1 once a non-looping video has ended, while a loop starts over.
     */
    public static int frameIndexAt(long elapsedMs, int frameCount, int srcFps, int shownFps, boolean loop) {
        if (loop) {
            // The video's length in ms, kept at least 1; for example, 120 frames at 60 fps give
            // 2000 ms, and 2500 ms elapsed wraps to 500.
            elapsedMs %= Math.max(1L, frameCount * 1000L / srcFps);
        }
        // Truncates first to the shown frame number, then maps that back to a source index; for
        // example, 1050 ms at 60 fps shown at 30 gives 31 and then 62, so only even source frames
        // appear, each held for two source frames' time.
        long frame = elapsedMs * shownFps / 1000L * srcFps / shownFps;
        if (frame >= frameCount) {
            return loop ? frameCount - 1 : -1;
        }
        return (int) frame;
    }

    /** Draws the frame for this time covering the screen; false when there is none (the intro ended). */
    public static boolean render(GuiGraphics graphics, int width, int height, boolean loop, long elapsedMs) {
        IntroPack pack = IntroPackManager.getActivePack();
        int count = loop ? pack.getLoopFrameCount() : pack.getIntroFrameCount();
        VideoFps fps = ModConfig.get().getVideoFps().clampToSourceFps(pack.getFps());
        int index = frameIndexAt(elapsedMs, count, pack.getFps(), fps == VideoFps.ORIGINAL ? pack.getFps() : fps.getFps(), loop);
        if (index < 0) {
            return false;
        }
        show(pack, loop, index);
        if (texture == null) {
            return true;
        }
        // Cover fit keeping the frame's aspect ratio, as the panorama overlay is fitted.
        NativeImage frame = texture.getPixels();
        float aspect = (float) frame.getWidth() / frame.getHeight();
        int drawWidth = width;
        // Fills the width first, and if that leaves gaps above and below, fills the height
        // instead; for example, a 1920x1080 frame on an 800x600 screen becomes 1066x600 drawn at x
        // -133, which crops the sides.
        int drawHeight = (int) (width / aspect);
        if (drawHeight < height) {
            drawHeight = height;
            drawWidth = (int) (height * aspect);
        }
        graphics.blit(FRAME_ID, (width - drawWidth) / 2, (height - drawHeight) / 2, drawWidth, drawHeight,
                0.0F, 0.0F, frame.getWidth(), frame.getHeight(), frame.getWidth(), frame.getHeight());
        return true;
    }

    private static void show(IntroPack pack, boolean loop, int index) {
        VideoResolution res = ModConfig.get().getVideoResolution();
        // ORIGINAL always reads from the pack, and an unfinished cache also falls back to the pack
        // until its ready marker exists.
        boolean cached = res != VideoResolution.ORIGINAL && FrameCacheManager.isCacheReady(pack, res);
        String key = pack.getId() + (loop ? "/loop/" : "/intro/") + index + (cached ? "@" + res.getLabel() : "");
        if (key.equals(shownFrame)) {
            return;
        }
        try (InputStream in = cached ? Files.newInputStream(FrameCacheManager.getCachedFrame(pack, res, loop, index))
                : pack.openFrame(loop, index)) {
            NativeImage image = NativeImageDecoder.decode(in);
            if (image == null) {
                throw new IOException("Not an image");
            }
            // A new texture is needed only when the size changes, for example when a cache becomes
            // ready midway and the frames shrink.
            if (texture == null || texture.getPixels().getWidth() != image.getWidth()
                    || texture.getPixels().getHeight() != image.getHeight()) {
                cleanup();
                texture = new SmoothDynamicTexture(image.getWidth(), image.getHeight(), false);
                Minecraft.getInstance().getTextureManager().register(FRAME_ID, texture);
            }
            texture.setPixels(image);
            texture.upload();
        } catch (IOException e) {
            // The last good frame stays on screen.
            ReimaginedIntro.LOGGER.error("Failed to show frame {}", key, e);
        }
        // Recorded even after a failure, so a frame that can't be read is not retried on every
        // render.
        shownFrame = key;
    }

    public static void cleanup() {
        if (texture != null) {
            Minecraft.getInstance().getTextureManager().release(FRAME_ID);
            texture = null;
        }
        shownFrame = null;
    }
}
