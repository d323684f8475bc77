/*
 * Lays out a logo sized to the window above a two-column grid of toggles, then a cache row with
 * resolution, FPS, Apply and clear controls, then a Done button. Toggles and the volume slider
 * write straight into ModConfig when changed. Resolution and FPS stay pending in
 * selectedResolution and selectedFps until applyVideoSettings clamps them to the active pack and
 * commits them. refreshCacheControls derives the Apply and clear button states from the pending
 * choice, the config and FrameCacheManager. It runs forced after each change and throttled from
 * tick.
 */
package valnonia.reimaginedintro.client.config;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.FrameStreamer;
import valnonia.reimaginedintro.client.ModKeybinds;
import valnonia.reimaginedintro.client.pack.FrameCacheManager;
import valnonia.reimaginedintro.client.pack.IntroPack;
import valnonia.reimaginedintro.client.pack.IntroPackManager;
import valnonia.reimaginedintro.client.pack.gui.IntroPackSelectionScreen;

/**
 * Settings menu for Reimagined Intro.
 *
 * The active pack is inspected directly (hasIntro, hasLoop, hasAudio) so:
 *
 *   - Toggles are greyed out and show a per-row reason in the tooltip
 *     when the active pack lacks the relevant asset.
 *   - Resolution / FPS cycles only offer the options available for the
 *     active pack.
 *   - When the original resolution is chosen, no cache is generated.
 *
 * Video selections are written to the config when applied, when the screen
 * closes, or when opening pack management.
 */
public class ModConfigScreen extends Screen {

    private static final ResourceLocation LOGO_TEXTURE = ReimaginedIntro.id("textures/gui/logo.png");
    /**
     * Width-to-height ratio used to size the logo without stretching it.
     */
    private static final float LOGO_ASPECT = 4096f / 1000f;
    /** Status poll throttle for the Apply button. */
    private static final long CACHE_POLL_MS = 250L;

    private static final int COL_WIDTH = 156;
    private static final int COL_GAP = 6;
    private static final int ROW_STEP = 24;

    private final Screen parent;

    private CycleButton<VideoResolution> resolutionButton;
    private CycleButton<VideoFps> fpsButton;
    private Button clearCacheButton;
    private Button cacheNowButton;

    private VideoResolution selectedResolution;
    private VideoFps selectedFps;
    private long lastCachePollMs;

    /** Cached logo geometry from the last init() (used in render()). */
    private int logoX, logoY = 16, logoWidth = COL_WIDTH * 2 + COL_GAP, logoHeight = 78;

    public ModConfigScreen(Screen parent) {
        super(Component.literal("Reimagined Intro Options"));
        this.parent = parent;
        this.selectedResolution = ModConfig.get().getVideoResolution();
        this.selectedFps = ModConfig.get().getVideoFps();
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int totalWidth = COL_WIDTH * 2 + COL_GAP;
        int leftX = centerX - totalWidth / 2;
        int rightX = leftX + COL_WIDTH + COL_GAP;
        // The Done button sits 28 px above the bottom but never higher than y=176. For a 480-tall
        // window that is max(176, 452) = 452.
        int doneY = Math.max(176, this.height - 28);
        // The gap between logo and grid grows with height, clamped to 8..18. For height 480:
        // (280/8)+10 = 45, clamped to 18.
        int logoGap = Math.clamp((this.height - 200) / 8 + 10, 8, 18);
        // 96+4 = 100, which is exactly the bottom of the cache row (placed 72+8 below startY, 20
        // tall).
        int gridHeight = ROW_STEP * 4 + 4;
        // For 480 height: 452-16-18-100 = 318, leaving room for the logo above the grid.
        int availableLogoHeight = Math.max(24, doneY - 16 - logoGap - gridHeight);

        int maxLogoWidth = Math.max(120, Math.min(totalWidth, this.width - 24));
        int heightFromWidth = Math.round(maxLogoWidth / LOGO_ASPECT);
        // The logo fits the narrower of the column width and the window width, and is then shrunk
        // if the height is tight. At 854x480: maxLogoWidth 318, 318/4.096 ≈ 78, so the logo is
        // 318x78.
        this.logoHeight = Math.min(heightFromWidth, availableLogoHeight);
        this.logoWidth = Math.min(maxLogoWidth, Math.round(logoHeight * LOGO_ASPECT));

        this.logoX = centerX - logoWidth / 2;

        int totalContentHeight = logoHeight + logoGap + gridHeight;
        // Centers logo+gap+grid above Done: (452-196)/2 = 128, never above y=8. startY becomes
        // 128+78+18 = 224.
        this.logoY = Math.max(8, (doneY - totalContentHeight) / 2);

        int startY = logoY + logoHeight + logoGap;

        IntroPack activePack = IntroPackManager.getActivePack();
        // Counts must be positive as well as flagged, so a pack that declares an intro with zero
        // frames is treated as having none. Without a pack the source rate defaults to 30.
        boolean hasIntro = activePack != null && activePack.hasIntro() && activePack.getIntroFrameCount() > 0;
        boolean hasLoop  = activePack != null && activePack.hasLoop()  && activePack.getLoopFrameCount() > 0;
        boolean hasAudio = hasIntro && activePack.hasAudio();
        boolean hasFrames = hasIntro || hasLoop;
        int srcFps = activePack != null ? activePack.getFps() : 30;

        List<VideoResolution> availableResolutions = FrameCacheManager.getAvailableResolutions(activePack);
        // selectedResolution and selectedFps are nulled by the Manage button, so re-init after
        // returning rereads the config for whichever pack is now active.
        if (this.selectedResolution == null) {
            this.selectedResolution = ModConfig.get().getVideoResolution();
        }
        // A choice the current pack does not offer falls back to ORIGINAL, so the cycle button's
        // initial value is always in its value list.
        if (!availableResolutions.contains(this.selectedResolution)) {
            this.selectedResolution = VideoResolution.ORIGINAL;
        }
        List<VideoFps> availableFps = VideoFps.getAvailableFps(srcFps, hasFrames);
        if (this.selectedFps == null) {
            this.selectedFps = ModConfig.get().getVideoFps();
        }
        if (!availableFps.contains(this.selectedFps)) {
            this.selectedFps = VideoFps.ORIGINAL;
        }

        // Shown as off when the pack lacks an intro, even if the config says on. The callback
        // guard keeps a disabled row from changing the stored setting.
        CycleButton<Boolean> introButton = this.addRenderableWidget(
                CycleButton.booleanBuilder(Component.literal("§aYes"), Component.literal("§cNo"))
                        .withInitialValue(hasIntro && ModConfig.get().enableIntro)
                        .withTooltip(val -> Tooltip.create(Component.literal(
                                hasIntro
                                        ? "Play the intro video when Minecraft launches"
                                        : "The active pack does not include a startup intro")))
                        .create(leftX, startY, COL_WIDTH, 20, Component.literal("Startup Intro"), (btn, val) -> {
                            if (hasIntro) ModConfig.get().enableIntro = val;
                        }));
        introButton.active = hasIntro;

        CycleButton<Boolean> titleScreenButton = this.addRenderableWidget(
                CycleButton.booleanBuilder(Component.literal("§6Animated"), Component.literal("§7Static"))
                        .withInitialValue(hasLoop && ModConfig.get().enableTitleScreenLoop)
                        .withTooltip(val -> Tooltip.create(Component.literal(
                                hasLoop
                                        ? "Use animated loop frames instead of the panorama on the Title Screen"
                                        : "The active pack does not include an animated Title Screen loop")))
                        .create(rightX, startY, COL_WIDTH, 20, Component.literal("Title Screen"), (btn, val) -> {
                            if (hasLoop) ModConfig.get().enableTitleScreenLoop = val;
                        }));
        titleScreenButton.active = hasLoop;

        CycleButton<Boolean> skipPromptButton = this.addRenderableWidget(
                CycleButton.booleanBuilder(Component.literal("§aYes"), Component.literal("§cNo"))
                        .withInitialValue(hasIntro && ModConfig.get().showSkipPrompt)
                        .withTooltip(val -> Tooltip.create(Component.literal(
                                hasIntro
                                        ? "Show \"ESC to skip\" prompt during the startup intro"
                                        : "The active pack does not include a startup intro")))
                        .create(leftX, startY + ROW_STEP, COL_WIDTH, 20, Component.literal("Skip Prompt"), (btn, val) -> {
                            if (hasIntro) ModConfig.get().showSkipPrompt = val;
                        }));
        skipPromptButton.active = hasIntro;

        // Not tied to pack assets, so it is always active. Only the tooltip tip changes with
        // whether the open-options key is bound.
        this.addRenderableWidget(CycleButton.booleanBuilder(Component.literal("§aShown"), Component.literal("§cHidden"))
                .withInitialValue(ModConfig.get().showOptionsButton)
                .withTooltip(val -> Tooltip.create(Component.literal(
                        ModKeybinds.OPEN_OPTIONS.isUnbound()
                                ? "Show or hide the \"Reimagined Intro...\" button in Minecraft's Options menu.\n§8§lTip:§r§8 You can bind a key in Controls to open this from the Title Screen."
                                : "Show or hide the \"Reimagined Intro...\" button in Minecraft's Options menu.\n§8§lTip:§r§8 You can still press " + ModKeybinds.getOpenOptionsKeyDisplay().getString() + " on the Title Screen.")))
                .create(rightX, startY + ROW_STEP, COL_WIDTH, 20, Component.literal("Options Button"), (btn, val) -> {
                    ModConfig.get().showOptionsButton = val;
                }));

        // Starts at 0 without audio. The initializer block runs updateMessage because the
        // constructor was given an empty label.
        AbstractSliderButton volumeSlider = this.addRenderableWidget(
                new AbstractSliderButton(leftX, startY + ROW_STEP * 2, COL_WIDTH, 20, Component.empty(), hasAudio ? ModConfig.get().introVolume : 0.0) {
                    {
                        this.updateMessage();
                    }

                    @Override
                    protected void updateMessage() {
                        if (!hasAudio) {
                            this.setMessage(Component.literal("Intro Volume: No Audio"));
                            return;
                        }
                        // Slider value 0..1 shown as a rounded percent, e.g. 0.456 becomes 46%.
                        int pct = (int) Math.round(this.value * 100);
                        this.setMessage(Component.literal("Intro Volume: " + pct + "%"));
                    }

                    @Override
                    protected void applyValue() {
                        // Written on each slider move; saving happens only through the screen's
                        // save paths.
                        if (hasAudio) ModConfig.get().introVolume = (float) this.value;
                    }
                }
        );
        volumeSlider.active = hasAudio;
        // hasAudio implies hasIntro, so the missing-intro reason takes precedence over the
        // missing-audio one.
        volumeSlider.setTooltip(Tooltip.create(Component.literal(
                !hasIntro ? "This pack has no startup intro"
                        : !hasAudio ? "This pack has no audio"
                        : "Adjust intro volume")));

        this.addRenderableWidget(Button.builder(Component.literal("Manage Intro Packs..."), b -> {
            // Pending video choices are committed and saved before leaving. The selections are
            // then cleared so the next init reads them back from config.
            applyVideoSettings();
            ModConfig.save();
            this.selectedResolution = null;
            this.selectedFps = null;
            // When opened from the selection screen, returning to it avoids stacking another
            // selection screen on top.
            if (this.parent instanceof IntroPackSelectionScreen) {
                Minecraft.getInstance().setScreen(parent);
            } else {
                Minecraft.getInstance().setScreen(new IntroPackSelectionScreen(this));
            }
        }).bounds(rightX, startY + ROW_STEP * 2, COL_WIDTH, 20).build());

        // 104+4+104+4+78+4+20 = 318, the same width as the two columns, so the cache row lines up
        // with the grid.
        int cacheRowY = startY + ROW_STEP * 3 + 8;
        int resWidth = 104;
        int fpsWidth = 104;
        int applyWidth = 78;
        int clearWidth = 20;
        int rowGap = 4;
        int fpsX = leftX + resWidth + rowGap;
        int applyX = fpsX + fpsWidth + rowGap;
        int clearX = applyX + applyWidth + rowGap;

        // With a single option, cycling would change nothing, so the button is disabled.
        boolean hasResOptions = availableResolutions.size() > 1;
        this.resolutionButton = this.addRenderableWidget(
                CycleButton.<VideoResolution>builder(res -> Component.literal(res.getLabel()))
                        .withValues(availableResolutions)
                        .withInitialValue(this.selectedResolution)
                        .displayOnlyValue()
                        .withTooltip(val -> Tooltip.create(Component.literal(
                                hasResOptions
                                        ? "Lower resolution to reduce lag"
                                        : "This pack is already 480p or lower")))
                        .create(leftX, cacheRowY, resWidth, 20, Component.literal("Resolution"), (btn, val) -> {
                            // Only the pending choice changes here; config is written by Apply,
                            // Done/close or Manage.
                            this.selectedResolution = val;
                            refreshCacheControls(true);
                        })
        );
        this.resolutionButton.active = hasResOptions;

        boolean hasFpsOptions = availableFps.size() > 1;
        this.fpsButton = this.addRenderableWidget(
                CycleButton.<VideoFps>builder(fps -> Component.literal(fps.getLabel()))
                        .withValues(availableFps)
                        .withInitialValue(this.selectedFps)
                        .displayOnlyValue()
                        .withTooltip(val -> Tooltip.create(Component.literal(
                                hasFpsOptions
                                        ? "Lower frame rate to improve performance"
                                        : "This pack is already 15 FPS or lower")))
                        .create(fpsX, cacheRowY, fpsWidth, 20, Component.literal("FPS"), (btn, val) -> {
                            this.selectedFps = val;
                            refreshCacheControls(true);
                        })
        );
        this.fpsButton.active = hasFpsOptions;

        this.cacheNowButton = this.addRenderableWidget(
                Button.builder(Component.literal("Apply"), b -> {
                            // applyVideoSettings also starts cache generation for a non-ORIGINAL
                            // resolution. The forced refresh then switches the button to its
                            // progress label.
                            applyVideoSettings();
                            ModConfig.save();
                            refreshCacheControls(true);
                        }).bounds(applyX, cacheRowY, applyWidth, 20)
                        .tooltip(Tooltip.create(Component.literal("Prepare the video at the selected quality")))
                        .build()
        );

        this.clearCacheButton = this.addRenderableWidget(
                Button.builder(Component.literal("§c✕"), b -> {
                            // Resets the on-screen buttons, pending fields and saved config to
                            // ORIGINAL together, so none of them still points at cleared files.
                            // FrameStreamer.cleanup is called, as applyVideoSettings does whenever
                            // the video config changes.
                            FrameCacheManager.clearAllCache();
                            this.selectedResolution = VideoResolution.ORIGINAL;
                            this.selectedFps = VideoFps.ORIGINAL;
                            if (this.resolutionButton != null) this.resolutionButton.setValue(VideoResolution.ORIGINAL);
                            if (this.fpsButton != null) this.fpsButton.setValue(VideoFps.ORIGINAL);
                            ModConfig.get().setVideoResolution(VideoResolution.ORIGINAL);
                            ModConfig.get().setVideoFps(VideoFps.ORIGINAL);
                            ModConfig.save();
                            FrameStreamer.cleanup();
                            refreshCacheControls(true);
                        }).bounds(clearX, cacheRowY, clearWidth, 20)
                        .tooltip(Tooltip.create(Component.literal("Reset quality to Max and clear saved files")))
                        .build()
        );

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> this.onClose())
                .bounds(centerX - 100, doneY, 200, 20).build());

        // Sets the Apply and clear states before the first frame rather than waiting for a tick.
        refreshCacheControls(true);
    }

    @Override
    public void tick() {
        super.tick();
        // Unforced, so during generation the label refreshes at most every 250 ms, about every
        // fifth tick at 20 ticks per second.
        refreshCacheControls(false);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Blending is on only around the logo blit so its alpha channel is honored.
        RenderSystem.enableBlend();
        // The texture size passed equals the drawn size, so the whole image is scaled into
        // logoWidth x logoHeight.
        guiGraphics.blit(LOGO_TEXTURE, logoX, logoY, 0, 0, logoWidth, logoHeight, logoWidth, logoHeight);
        RenderSystem.disableBlend();
    }

    @Override
    public void onClose() {
        // Closing by Done or Escape commits pending video choices, just as Apply does.
        applyVideoSettings();
        ModConfig.save();
        Minecraft.getInstance().setScreen(parent);
    }

    private void applyVideoSettings() {
        IntroPack active = IntroPackManager.getActivePack();
        boolean hasFrames = active != null
                && ((active.hasIntro() && active.getIntroFrameCount() > 0)
                || (active.hasLoop() && active.getLoopFrameCount() > 0));
        int srcFps = active != null ? active.getFps() : 30;
        // The result is written back to the pending fields so the screen keeps what was actually
        // stored.
        VideoResolution targetRes = FrameCacheManager.clampResolutionForPack(active,
                this.selectedResolution != null ? this.selectedResolution : VideoResolution.ORIGINAL);
        this.selectedResolution = targetRes;
        VideoFps rawFps = this.selectedFps != null ? this.selectedFps : VideoFps.ORIGINAL;
        // Without intro or loop frames, FPS is forced to ORIGINAL. Otherwise it is clamped against
        // the pack's source rate (30 when no pack).
        VideoFps targetFps = hasFrames ? rawFps.clampToSourceFps(srcFps) : VideoFps.ORIGINAL;
        this.selectedFps = targetFps;

        boolean cleanupNeeded = false;
        // FrameStreamer.cleanup runs only when the resolution or FPS actually changed, so
        // re-applying the same values leaves the streamer alone.
        if (ModConfig.get().getVideoResolution() != targetRes) {
            ModConfig.get().setVideoResolution(targetRes);
            cleanupNeeded = true;
        }
        if (ModConfig.get().getVideoFps() != targetFps) {
            ModConfig.get().setVideoFps(targetFps);
            cleanupNeeded = true;
        }
        if (cleanupNeeded) {
            FrameStreamer.cleanup();
        }
        // ORIGINAL needs no cache, so generation is requested only for a reduced resolution with
        // an active pack.
        if (targetRes != VideoResolution.ORIGINAL && active != null) {
            FrameCacheManager.prepareCacheAsync(active, targetRes, null);
        }
    }

    private void refreshCacheControls(boolean force) {
        long now = System.currentTimeMillis();
        // force bypasses the 250 ms throttle for user actions; tick calls are skipped until it has
        // elapsed.
        if (!force && now - lastCachePollMs < CACHE_POLL_MS) return;
        lastCachePollMs = now;

        boolean hasCachedFiles = FrameCacheManager.getTotalCacheBytes() > 0L;
        VideoResolution targetRes = this.selectedResolution != null
                ? this.selectedResolution
                : VideoResolution.ORIGINAL;
        VideoFps targetFps = this.selectedFps != null ? this.selectedFps : VideoFps.ORIGINAL;
        VideoResolution activeConfigRes = ModConfig.get().getVideoResolution();
        VideoFps activeConfigFps = ModConfig.get().getVideoFps();
        if (this.clearCacheButton != null) {
            // Enabled whenever there is something to reset: cached files on disk, or a pending or
            // stored choice other than ORIGINAL.
            this.clearCacheButton.active = hasCachedFiles
                    || targetRes != VideoResolution.ORIGINAL
                    || activeConfigRes != VideoResolution.ORIGINAL
                    || targetFps != VideoFps.ORIGINAL
                    || activeConfigFps != VideoFps.ORIGINAL;
        }

        if (this.cacheNowButton != null) {
            IntroPack active = IntroPackManager.getActivePack();
            // With resolution ORIGINAL, Apply is disabled and reads "Apply", even if only FPS
            // changed. That FPS is then committed by Done/close or Manage.
            if (targetRes == VideoResolution.ORIGINAL || active == null) {
                this.cacheNowButton.setMessage(Component.literal("Apply"));
                this.cacheNowButton.active = false;
                return;
            }

            // Generation in progress shows a yellow percent and blocks clicks. A finished cache
            // shows Ready. Otherwise Apply is enabled.
            FrameCacheManager.CacheProgress p = FrameCacheManager.getProgress(active, targetRes);
            if (p != null && p.status == FrameCacheManager.Status.GENERATING) {
                this.cacheNowButton.setMessage(Component.literal("§e" + p.getPercent() + "%"));
                this.cacheNowButton.active = false;
            } else if (FrameCacheManager.isCacheReady(active, targetRes)) {
                this.cacheNowButton.setMessage(Component.literal("§aReady"));
                this.cacheNowButton.active = false;
            } else {
                this.cacheNowButton.setMessage(Component.literal("Apply"));
                this.cacheNowButton.active = true;
            }
        }
    }
}
