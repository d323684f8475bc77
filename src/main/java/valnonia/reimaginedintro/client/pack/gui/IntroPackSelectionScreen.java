/*
 * Lists each installed pack as a button that makes it active, with Install from URL, Options and
 * Done along the bottom. An install downloads on the I/O pool, then, back on the client thread,
 * reloads the packs and rebuilds the buttons, so the new pack appears without reopening the
 * screen; status holds the last message, drawn above the bottom row.
 */
package valnonia.reimaginedintro.client.pack.gui;

import java.nio.file.Path;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import valnonia.reimaginedintro.client.config.ModConfigScreen;
import valnonia.reimaginedintro.client.pack.IntroPack;
import valnonia.reimaginedintro.client.pack.IntroPackManager;
import valnonia.reimaginedintro.client.pack.online.OnlinePackRepository;

/** The installed packs, the active one marked, and install from a link. */
public class IntroPackSelectionScreen extends Screen {
    private final Screen parent;
    /**
     * Text with § colour codes, null until a download starts.
     */
    private String status;

    public IntroPackSelectionScreen(Screen parent) {
        super(Component.literal("Intro Packs"));
        this.parent = parent;
    }

    public static Screen marketplace(Screen parent) {
        return new IntroPackSelectionScreen(parent);
    }

    @Override
    protected void init() {
        int y = 32;
        for (IntroPack pack : IntroPackManager.getPacks()) {
            boolean active = pack == IntroPackManager.getActivePack();
            // Packs are compared by identity, and both the list and the active pack come from the
            // same reload; the active one is drawn green with a check mark.
            addRenderableWidget(Button.builder(Component.literal(active ? "§a" + pack.getName() + " ✔" : pack.getName()), b -> {
                IntroPackManager.setActivePack(pack);
                // Rebuilding re-runs init, so the mark moves to the new choice.
                rebuildWidgets();
            }).bounds(width / 2 - 100, y, 200, 20).build());
            // One row per pack, 24 pixels apart, starting at 32.
            y += 24;
        }
        // The three 100-wide buttons form a centred row with 4-pixel gaps, at -154, -50 and +54
        // from the centre.
        int bottomY = height - 28;
        addRenderableWidget(Button.builder(Component.literal("Install from URL..."),
                b -> Minecraft.getInstance().setScreen(new InstallFromUrlScreen(this))).bounds(width / 2 - 154, bottomY, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Options..."),
                b -> Minecraft.getInstance().setScreen(new ModConfigScreen(this))).bounds(width / 2 - 50, bottomY, 100, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose()).bounds(width / 2 + 54, bottomY, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(font, title, width / 2, 12, 0xFFFFFFFF);
        if (status != null) {
            guiGraphics.drawCenteredString(font, Component.literal(status), width / 2, height - 44, 0xFFFFFFFF);
        }
    }

    /** Downloads the pack in the background, then reloads the packs and says how it went. */
    public void startDirectUrlDownload(String url) {
        status = "§eDownloading...";
        // Read on the client thread before the task is handed to the pool.
        Path packsDir = IntroPackManager.getPacksDirectory();
        Util.nonCriticalIoPool().execute(() -> {
            String result;
            try {
                result = "§aInstalled " + OnlinePackRepository.download(url, packsDir).getFileName();
            } catch (Exception e) {
                result = "§cDownload failed: " + e.getMessage();
            }
            // An effectively final copy is needed for the lambda below.
            String done = result;
            // Packs and widgets belong to the client thread.
            Minecraft.getInstance().execute(() -> {
                status = done;
                // Reloads even after a failure, so the list always matches the folder.
                IntroPackManager.reload();
                rebuildWidgets();
            });
        });
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }
}
