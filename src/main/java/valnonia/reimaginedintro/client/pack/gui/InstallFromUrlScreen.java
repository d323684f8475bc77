/*
 * Lets the user type a pack ZIP URL and hands it to the parent selection screen for download. Each
 * edit clears any shown error and enables the install button only while the text is non-blank.
 * Pressing it normalizes the text, validates the result, and either keeps the exception message
 * for render to draw in red or starts the parent's download and switches back to it.
 */
package valnonia.reimaginedintro.client.pack.gui;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import valnonia.reimaginedintro.client.pack.online.OnlinePackRepository;

/**
 * Screen to paste a direct HTTP(S) URL to a pack ZIP and start its download.
 * Returns to {@link IntroPackSelectionScreen} after download starts.
 */
public class InstallFromUrlScreen extends Screen {
    /**
     * Target of the cancel button and of onClose, and the object that performs the download.
     */
    private final IntroPackSelectionScreen parent;
    private EditBox urlBox;
    private Button installButton;
    /**
     * Null means no message; a failed validation sets it and the next edit clears it.
     */
    private String errorText = null;

    public InstallFromUrlScreen(IntroPackSelectionScreen parent) {
        super(Component.literal("Install Intro Pack from URL"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Capped at 340 pixels, otherwise the window width minus a 20-pixel margin on each side.
        int boxWidth = Math.min(340, width - 40);
        int centerX = width / 2;
        int centerY = height / 2;

        urlBox = new EditBox(font, centerX - boxWidth / 2, centerY - 12, boxWidth, 20, Component.literal("Pack ZIP URL"));
        urlBox.setMaxLength(1024);
        urlBox.setHint(Component.literal("https://github.com/.../releases/download/.../pack.zip")
                .withStyle(ChatFormatting.GRAY));
        // installButton is assigned later in init, so the null check covers a call before it
        // exists.
        urlBox.setResponder(text -> {
            errorText = null;
            if (installButton != null) {
                installButton.active = text != null && !text.trim().isEmpty();
            }
        });
        addRenderableWidget(urlBox);
        setInitialFocus(urlBox);

        // Two buttons split the box width with an 8-pixel gap, e.g. a 340 box gives 166 each.
        int btnW = (boxWidth - 8) / 2;
        installButton = Button.builder(Component.literal("Download & Install"), b -> tryStartDownload())
                .bounds(centerX - boxWidth / 2, centerY + 18, btnW, 20)
                .build();
        // Starts disabled because the box starts empty.
        installButton.active = false;
        addRenderableWidget(installButton);

        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                .bounds(centerX - boxWidth / 2 + btnW + 8, centerY + 18, btnW, 20)
                .build());
    }

    private void tryStartDownload() {
        String raw = urlBox.getValue();
        // The normalized string is both validated and downloaded, so the URL that passed the check
        // is the one fetched.
        String normalized = OnlinePackRepository.normalizeUserUrl(raw);
        try {
            OnlinePackRepository.validateHttpUri(normalized);
        } catch (Exception e) {
            // An exception without a message still produces visible text.
            errorText = e.getMessage() != null ? e.getMessage() : "Invalid URL";
            return;
        }
        parent.startDirectUrlDownload(normalized);
        Minecraft.getInstance().setScreen(parent);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        int centerX = width / 2;
        int centerY = height / 2;
        guiGraphics.drawCenteredString(font,
                title.copy().withStyle(ChatFormatting.BOLD),
                centerX, centerY - 48, 0xFFFFFFFF);
        guiGraphics.drawCenteredString(font,
                Component.literal("§7Paste a direct .zip URL (GitHub Releases, raw link, etc.)"),
                centerX, centerY - 30, 0xFFAAAAAA);
        // Drawn at centerY + 46, just below the buttons, which end at centerY + 38.
        if (errorText != null) {
            guiGraphics.drawCenteredString(font,
                    Component.literal("§c" + errorText), centerX, centerY + 46, 0xFFFF5555);
        }
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }
}
