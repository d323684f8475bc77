/*
 * Builds and tracks scaled copies of a pack's frames. prepareCacheAsync scales the intro and loop
 * frames on the I/O pool into one folder per pack and resolution, and a ready marker written at
 * the end is what isCacheReady, and so FrameStreamer, checks. A shared map keyed by pack id plus
 * resolution holds each job's progress for screens to poll, and it keeps two jobs for the same
 * cache from running at once.
 */
package valnonia.reimaginedintro.client.pack;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.config.VideoResolution;

/** A pack's frames scaled to a {@link VideoResolution}, under {@code <gameDir>/reimagined-intro/cache}. */
public final class FrameCacheManager {
    /**
     * The key is the pack id followed by the enum name, for example "defaultP720"; entries stay
     * until clearAllCache runs.
     */
    private static final Map<String, CacheProgress> PROGRESS = new ConcurrentHashMap<>();

    public enum Status { GENERATING, READY, FAILED }

    public static final class CacheProgress {
        public volatile Status status = Status.GENERATING;
        private final int total;
        /**
         * Written only by the worker thread and read from the UI thread, hence volatile.
         */
        private volatile int done;

        private CacheProgress(int total) {
            this.total = total;
        }

        public int getPercent() {
            // An empty pack counts as complete; otherwise, for example, 45 of 180 frames gives 25.
            return total == 0 ? 100 : done * 100 / total;
        }
    }

    private FrameCacheManager() {}

    private static Path cacheRoot() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("reimagined-intro/cache");
    }

    private static Path cacheDir(IntroPack pack, VideoResolution res) {
        // For example, reimagined-intro/cache/default/P720, which uses the enum name and not its
        // label.
        return cacheRoot().resolve(pack.getId() + "/" + res.name());
    }

    public static Path getCachedFrame(IntroPack pack, VideoResolution res, boolean loop, int index) {
        return cacheDir(pack, res).resolve((loop ? "loop/" : "intro/") + index + ".png");
    }

    /** ORIGINAL, then each resolution below the height of the pack's frames. */
    public static List<VideoResolution> getAvailableResolutions(IntroPack pack) {
        int height = pack != null ? pack.getFrameHeight() : 0;
        // Only heights strictly below the frames are offered; for example, 1080p frames give
        // ORIGINAL, 720p and 480p, and a null pack gives ORIGINAL only.
        return Arrays.stream(VideoResolution.values()).filter(r -> r == VideoResolution.ORIGINAL || r.getHeight() < height).toList();
    }

    public static VideoResolution clampResolutionForPack(IntroPack pack, VideoResolution res) {
        return getAvailableResolutions(pack).contains(res) ? res : VideoResolution.ORIGINAL;
    }

    /** Scales the intro and loop frames on a background thread; nothing when ready or already running. */
    public static void prepareCacheAsync(IntroPack pack, VideoResolution res, Runnable onDone) {
        int intro = pack.getIntroFrameCount();
        CacheProgress progress = new CacheProgress(intro + pack.getLoopFrameCount());
        if (isCacheReady(pack, res) || PROGRESS.compute(pack.getId() + res,
                (key, old) -> old != null && old.status == Status.GENERATING ? old : progress) != progress) {
            return;
        }
        Util.nonCriticalIoPool().execute(() -> {
            try {
                for (; progress.done < progress.total; progress.done++) {
                    // done runs over the intro frames and then the loop frames; with 100 intro
                    // frames, done 130 is loop frame 30.
                    boolean loop = progress.done >= intro;
                    int index = loop ? progress.done - intro : progress.done;
                    BufferedImage source;
                    try (InputStream in = pack.openFrame(loop, index)) {
                        source = ImageIO.read(in);
                    }
                    // Keeps the aspect ratio at the target height; for example, 1920x1080 scaled
                    // to 720 becomes 1280 wide.
                    int width = Math.round(source.getWidth() * (float) res.getHeight() / source.getHeight());
                    BufferedImage scaled = new BufferedImage(width, res.getHeight(), BufferedImage.TYPE_INT_ARGB);
                    Graphics2D graphics = scaled.createGraphics();
                    graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                    graphics.drawImage(source, 0, 0, width, res.getHeight(), null);
                    graphics.dispose();
                    Path target = getCachedFrame(pack, res, loop, index);
                    Files.createDirectories(target.getParent());
                    ImageIO.write(scaled, "png", target.toFile());
                }
                // Written last, so a cache cut off half-way never counts as ready.
                Files.writeString(cacheDir(pack, res).resolve("ready"), "");
                progress.status = Status.READY;
            } catch (Exception e) {
                ReimaginedIntro.LOGGER.error("Failed to prepare the {} frames of {}", res.getLabel(), pack.getName(), e);
                progress.status = Status.FAILED;
            }
            // Runs on the worker thread after either success or failure, so callers that touch
            // widgets have to hand off to the client thread themselves.
            if (onDone != null) {
                onDone.run();
            }
        });
    }

    public static CacheProgress getProgress(IntroPack pack, VideoResolution res) {
        return PROGRESS.get(pack.getId() + res);
    }

    public static boolean isCacheReady(IntroPack pack, VideoResolution res) {
        return Files.exists(cacheDir(pack, res).resolve("ready"));
    }

    public static long getTotalCacheBytes() {
        // A missing cache root makes walk throw, which counts as 0 bytes.
        try (Stream<Path> files = Files.walk(cacheRoot())) {
            return files.filter(Files::isRegularFile).mapToLong(f -> f.toFile().length()).sum();
        } catch (IOException e) {
            return 0L;
        }
    }

    public static void clearAllCache() {
        PROGRESS.clear();
        if (!Files.isDirectory(cacheRoot())) {
            return;
        }
        try (Stream<Path> files = Files.walk(cacheRoot())) {
            // Reverse order puts each file before its parent folder, so every folder is empty when
            // it is deleted, and the cache root itself goes last.
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(file);
            }
        } catch (IOException e) {
            ReimaginedIntro.LOGGER.error("Failed to clear the frame cache", e);
        }
    }
}
