/*
 * Holds the settings in one shared instance, which load replaces from JSON and save writes back
 * with Gson. Other code reads it through get and changes fields directly, and nothing reaches the
 * file until save runs.
 */
package valnonia.reimaginedintro.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import net.minecraft.client.Minecraft;

import valnonia.reimaginedintro.ReimaginedIntro;

/** The mod's settings, stored as JSON at {@code <gameDir>/config/reimagined-intro.json}. */
public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Static, so Gson leaves it and GSON out of the file; it holds the defaults until load runs.
     */
    private static ModConfig instance = new ModConfig();

    public boolean enableIntro = true;
    public boolean enableTitleScreenLoop = true;
    public boolean showSkipPrompt = true;
    public boolean showOptionsButton = true;
    public float introVolume = 1.0F;
    public String activePack = "default";
    private VideoResolution videoResolution = VideoResolution.ORIGINAL;
    private VideoFps videoFps = VideoFps.ORIGINAL;

    public static ModConfig get() {
        return instance;
    }

    public VideoResolution getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(VideoResolution videoResolution) {
        this.videoResolution = videoResolution;
    }

    public VideoFps getVideoFps() {
        return videoFps;
    }

    public void setVideoFps(VideoFps videoFps) {
        this.videoFps = videoFps;
    }

    private static Path path() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config/reimagined-intro.json");
    }

    public static void load() {
        // Defaults are set first, so a missing, unreadable or malformed file leaves every setting
        // at its initial value.
        instance = new ModConfig();
        if (Files.exists(path())) {
            try (Reader reader = Files.newBufferedReader(path())) {
                // An empty file parses to null, which keeps the defaults; keys absent from the
                // file keep their initial values because Gson builds the object through the no-arg
                // constructor.
                instance = Objects.requireNonNullElse(GSON.fromJson(reader, ModConfig.class), instance);
            } catch (Exception e) {
                ReimaginedIntro.LOGGER.error("Failed to read {}, using the defaults", path(), e);
            }
        }
    }

    public static void save() {
        try {
            // Creates the config folder on the first save.
            Files.createDirectories(path().getParent());
            try (Writer writer = Files.newBufferedWriter(path())) {
                GSON.toJson(instance, writer);
            }
        } catch (Exception e) {
            ReimaginedIntro.LOGGER.error("Failed to save {}", path(), e);
        }
    }
}
