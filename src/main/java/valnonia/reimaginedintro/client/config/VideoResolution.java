/*
 * Lists the target heights with labels. The label tags cached frames in FrameStreamer's key and
 * the constant's name names the cache folder, so renaming either changes which files are found.
 */
package valnonia.reimaginedintro.client.config;

/** The height the intro and loop frames are scaled down to; ORIGINAL plays the pack's own frames. */
public enum VideoResolution {
    ORIGINAL("Max", 0),
    P1080("1080p", 1080),
    P720("720p", 720),
    P480("480p", 480);

    private final String label;
    private final int height;

    VideoResolution(String label, int height) {
        this.label = label;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    public int getHeight() {
        return height;
    }
}
