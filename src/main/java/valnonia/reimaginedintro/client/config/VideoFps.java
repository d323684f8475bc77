/*
 * Lists the display frame rates with their labels; ORIGINAL has a rate of 0, and callers use the
 * pack's own rate in its place.
 */
package valnonia.reimaginedintro.client.config;

import java.util.Arrays;
import java.util.List;

/** The frame rate the intro and loop are shown at; ORIGINAL shows every frame of the pack. */
public enum VideoFps {
    ORIGINAL("Max", 0),
    FPS_30("30 FPS", 30),
    FPS_15("15 FPS", 15);

    private final String label;
    private final int fps;

    VideoFps(String label, int fps) {
        this.label = label;
        this.fps = fps;
    }

    public String getLabel() {
        return label;
    }

    public int getFps() {
        return fps;
    }

    /** ORIGINAL, then each rate below the source's; a pack without frames offers ORIGINAL only. */
    public static List<VideoFps> getAvailableFps(int srcFps, boolean hasFrames) {
        // Only rates strictly below the source are offered; for example, a 24 fps pack gives
        // ORIGINAL and FPS_15, since 30 is not below 24.
        return Arrays.stream(values()).filter(v -> v == ORIGINAL || hasFrames && v.fps < srcFps).toList();
    }

    /** A rate at or above the source's would show every frame anyway, so it becomes ORIGINAL. */
    public VideoFps clampToSourceFps(int srcFps) {
        // For example, FPS_30 on a 30 fps pack becomes ORIGINAL, while FPS_15 stays as it is.
        return this == ORIGINAL || fps >= srcFps ? ORIGINAL : this;
    }
}
