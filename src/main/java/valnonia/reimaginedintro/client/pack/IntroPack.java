/*
 * Reads a pack's metadata and lists its frame files once, at construction, then opens frames,
 * audio and panorama images from the root on demand. The root may be a folder or the root of a zip
 * file system, and all paths resolve against it the same way.
 */
package valnonia.reimaginedintro.client.pack;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/** A pack read from a folder or the root of a zip. */
public class IntroPack {
    private final String id;
    private final Path root;
    private final String name;
    private final int fps;
    private final List<Path> introFrames;
    private final List<Path> loopFrames;
    /**
     * Stays -1 until getFrameHeight first runs.
     */
    private int frameHeight = -1;

    public IntroPack(String id, Path root) throws IOException {
        this.id = id;
        this.root = root;
        Path meta = root.resolve("pack.json");
        // A missing pack.json is read as an empty object, so the name falls back to the id and fps
        // falls back to 30.
        JsonObject json = Files.exists(meta) ? JsonParser.parseString(Files.readString(meta)).getAsJsonObject() : new JsonObject();
        this.name = json.has("name") ? json.get("name").getAsString() : id;
        this.fps = json.has("fps") ? json.get("fps").getAsInt() : 30;
        this.introFrames = listFrames(root.resolve("intro"));
        this.loopFrames = listFrames(root.resolve("loop"));
    }

    /** A folder, or a .zip opened as a file system; the id is the file name less .zip. */
    public static IntroPack open(Path file) throws IOException {
        String fileName = file.getFileName().toString();
        return Files.isDirectory(file) ? new IntroPack(fileName, file)
                : new IntroPack(fileName.replaceAll("(?i)\\.zip$", ""), FileSystems.newFileSystem(file).getPath("/"));
    }

    private static List<Path> listFrames(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(dir)) {
            // Frames play in path string order, so 0010.png follows 0009.png but 10.png comes
            // before 2.png; extensions match regardless of case.
            return files.filter(f -> f.toString().toLowerCase().matches(".*\\.(png|jpe?g)")).sorted().toList();
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFps() {
        return fps;
    }

    public boolean hasIntro() {
        return !introFrames.isEmpty();
    }

    public int getIntroFrameCount() {
        return introFrames.size();
    }

    public boolean hasLoop() {
        return !loopFrames.isEmpty();
    }

    public int getLoopFrameCount() {
        return loopFrames.size();
    }

    public InputStream openFrame(boolean loop, int index) throws IOException {
        // index must be below that sequence's frame count, or get throws.
        return Files.newInputStream((loop ? loopFrames : introFrames).get(index));
    }

    /** The height of the first intro (else loop) frame; 0 without frames that read as images. */
    public int getFrameHeight() {
        if (frameHeight < 0) {
            // Reads the loop's first frame only when there is no intro; with neither, the failed
            // lookup lands in the catch.
            try (InputStream in = openFrame(!hasIntro(), 0)) {
                frameHeight = ImageIO.read(in).getHeight();
            } catch (Exception e) {
                // Any failure, including a frame that doesn't decode, is remembered as 0 and not
                // retried.
                frameHeight = 0;
            }
        }
        return frameHeight;
    }

    public boolean hasAudio() {
        return Files.exists(root.resolve("intro.ogg"));
    }

    public InputStream openAudio() throws IOException {
        return Files.newInputStream(root.resolve("intro.ogg"));
    }

    /** Any of the six faces; a missing one falls back to the vanilla face. */
    public boolean hasPanorama() {
        return IntStream.range(0, 6).anyMatch(i -> Files.exists(root.resolve("panorama/panorama_" + i + ".png")));
    }

    public InputStream openPanoramaFace(int face) throws IOException {
        Path file = root.resolve("panorama/panorama_" + face + ".png");
        // Null marks a missing face, which the caller fills from the vanilla panorama.
        return Files.exists(file) ? Files.newInputStream(file) : null;
    }

    public boolean hasPanoramaOverlay() {
        return Files.exists(root.resolve("panorama/panorama_overlay.png"));
    }

    public InputStream openPanoramaOverlay() throws IOException {
        return Files.newInputStream(root.resolve("panorama/panorama_overlay.png"));
    }
}
