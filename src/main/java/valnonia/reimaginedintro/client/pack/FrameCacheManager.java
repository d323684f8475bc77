package valnonia.reimaginedintro.client.pack;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.config.VideoResolution;

/**
 * Copies of a pack's frames scaled down to a {@link VideoResolution}, kept under
 * {@code <gameDir>/reimagined-intro/cache/<pack id>/<resolution>/}.
 */
public final class FrameCacheManager {
    private static final String READY_MARKER = "ready";
    private static final Map<String, CacheProgress> PROGRESS = new ConcurrentHashMap<>();

    public enum Status { GENERATING, READY, FAILED }

    public static final class CacheProgress {
        public volatile Status status = Status.GENERATING;
        private final int total;
        private final AtomicInteger done = new AtomicInteger();

        private CacheProgress(int total) {
            this.total = total;
        }

        public int getPercent() {
            return total == 0 ? 100 : done.get() * 100 / total;
        }
    }

    private FrameCacheManager() {}

    private static Path cacheRoot() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("reimagined-intro/cache");
    }

    private static Path cacheDir(IntroPack pack, VideoResolution res) {
        return cacheRoot().resolve(pack.getId()).resolve(res.name());
    }

    public static Path getCachedFrame(IntroPack pack, VideoResolution res, boolean loop, int index) {
        return cacheDir(pack, res).resolve((loop ? "loop/" : "intro/") + String.format("%05d.png", index));
    }

    /** ORIGINAL, then each resolution below the height of the pack's frames. */
    public static List<VideoResolution> getAvailableResolutions(IntroPack pack) {
        List<VideoResolution> available = new ArrayList<>(List.of(VideoResolution.ORIGINAL));
        int height = pack != null ? pack.getFrameHeight() : 0;
        for (VideoResolution res : VideoResolution.values()) {
            if (res != VideoResolution.ORIGINAL && res.getHeight() < height) {
                available.add(res);
            }
        }
        return available;
    }

    public static VideoResolution clampResolutionForPack(IntroPack pack, VideoResolution res) {
        return getAvailableResolutions(pack).contains(res) ? res : VideoResolution.ORIGINAL;
    }

    /** Scales the pack's intro and loop frames in the background; nothing when ready or already running. */
    public static void prepareCacheAsync(IntroPack pack, VideoResolution res, Runnable onDone) {
        if (isCacheReady(pack, res)) {
            return;
        }
        CacheProgress progress = new CacheProgress(pack.getIntroFrameCount() + pack.getLoopFrameCount());
        CacheProgress running = PROGRESS.compute(pack.getId() + "/" + res,
                (key, old) -> old != null && old.status == Status.GENERATING ? old : progress);
        if (running != progress) {
            return;
        }
        Util.nonCriticalIoPool().execute(() -> {
            try {
                for (int i = 0; i < pack.getIntroFrameCount() + pack.getLoopFrameCount(); i++) {
                    boolean loop = i >= pack.getIntroFrameCount();
                    int index = loop ? i - pack.getIntroFrameCount() : i;
                    scaleFrame(pack, loop, index, res.getHeight(), getCachedFrame(pack, res, loop, index));
                    progress.done.incrementAndGet();
                }
                Files.writeString(cacheDir(pack, res).resolve(READY_MARKER), "");
                progress.status = Status.READY;
            } catch (Exception e) {
                ReimaginedIntro.LOGGER.error("Failed to prepare the {} frames of {}", res.getLabel(), pack.getName(), e);
                progress.status = Status.FAILED;
            }
            if (onDone != null) {
                onDone.run();
            }
        });
    }

    private static void scaleFrame(IntroPack pack, boolean loop, int index, int height, Path target) throws IOException {
        BufferedImage source;
        try (InputStream in = pack.openFrame(loop, index)) {
            source = ImageIO.read(in);
        }
        if (source == null) {
            throw new IOException("Not an image: " + (loop ? "loop" : "intro") + " frame " + index);
        }
        int width = Math.max(1, Math.round(source.getWidth() * (float) height / source.getHeight()));
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(source, 0, 0, width, height, null);
        graphics.dispose();
        Files.createDirectories(target.getParent());
        ImageIO.write(scaled, "png", target.toFile());
    }

    public static CacheProgress getProgress(IntroPack pack, VideoResolution res) {
        return PROGRESS.get(pack.getId() + "/" + res);
    }

    public static boolean isCacheReady(IntroPack pack, VideoResolution res) {
        return Files.exists(cacheDir(pack, res).resolve(READY_MARKER));
    }

    public static long getTotalCacheBytes() {
        if (!Files.isDirectory(cacheRoot())) {
            return 0L;
        }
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
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(file);
            }
        } catch (IOException e) {
            ReimaginedIntro.LOGGER.error("Failed to clear the frame cache", e);
        }
    }
}
