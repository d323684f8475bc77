/*
 * Keeps the list of packs and the active one. reload rebuilds the list from the built-in pack and
 * the packs folder, then picks the active pack by the id in the config, so ModConfig must be
 * loaded first. setActivePack saves the choice and refreshes the frame and panorama state, so the
 * title screen switches at once.
 */
package valnonia.reimaginedintro.client.pack;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.FrameStreamer;
import valnonia.reimaginedintro.client.PanoramaOverlayManager;
import valnonia.reimaginedintro.client.config.ModConfig;

/** The installed packs, the built-in default first, and the active one that the config names. */
public final class IntroPackManager {
    private static final List<IntroPack> PACKS = new ArrayList<>();
    private static IntroPack activePack;

    private IntroPackManager() {}

    public static Path getPacksDirectory() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("reimagined-intro/packs");
    }

    public static synchronized void reload() {
        PACKS.clear();
        try {
            PACKS.add(new DefaultIntroPack());
            Files.createDirectories(getPacksDirectory());
            try (Stream<Path> files = Files.list(getPacksDirectory())) {
                // Takes folders and .zip files (any case) only, sorted by path so the list order
                // is stable.
                for (Path file : files.filter(f -> Files.isDirectory(f) || f.toString().toLowerCase().endsWith(".zip")).sorted().toList()) {
                    // A broken pack is skipped so that the others still load.
                    try {
                        PACKS.add(IntroPack.open(file));
                    } catch (Exception e) {
                        ReimaginedIntro.LOGGER.error("Skipping broken intro pack {}", file.getFileName(), e);
                    }
                }
            }
        } catch (IOException e) {
            ReimaginedIntro.LOGGER.error("Failed to list intro packs in {}", getPacksDirectory(), e);
        }
        // An id with no match, such as a removed pack, falls back to the first entry, which is the
        // built-in default.
        activePack = PACKS.stream().filter(p -> p.getId().equals(ModConfig.get().activePack)).findFirst().orElse(PACKS.get(0));
        ReimaginedIntro.LOGGER.info("Loaded {} intro pack(s), active: {}", PACKS.size(), activePack.getName());
    }

    public static synchronized List<IntroPack> getPacks() {
        // Returns a copy, so callers can iterate while a later reload clears the list.
        return List.copyOf(PACKS);
    }

    public static IntroPack getActivePack() {
        return activePack;
    }

    public static void setActivePack(IntroPack pack) {
        activePack = pack;
        // Saved at once, so the choice survives a restart.
        ModConfig.get().activePack = pack.getId();
        ModConfig.save();
        // Frames, overlay and panorama faces of the old pack are dropped so the title screen follows at once.
        FrameStreamer.cleanup();
        PanoramaOverlayManager.reload(pack);
        PanoramaOverlayManager.reloadCubemapTextures(pack.getName());
    }
}
