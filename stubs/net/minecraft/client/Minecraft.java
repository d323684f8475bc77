// Stand-in for Minecraft 1.21.1.
package net.minecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.*;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.fml.earlydisplay.DisplayWindow;
import net.neoforged.neoforge.client.loading.NeoForgeLoadingOverlay;

public class Minecraft {
	private static Minecraft instance;
	public final File gameDirectory;
	public final Options options = new Options();
	public final Font font = new Font();
	public Screen screen;
	public GuiGraphics lastFrame;
	private LoadingOverlay overlay;
	private final Thread gameThread = Thread.currentThread();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final ResourceManager resourceManager = new ResourceManager();
	private final TextureManager textureManager = new TextureManager(resourceManager);
	private final SoundManager soundManager = new SoundManager(new SoundBufferLibrary(resourceManager));

	/**
	 * Takes only a game directory, while Minecraft's constructor takes a full GameConfig.
	 */
	public Minecraft(File gameDirectory) {
		instance = this;
		this.gameDirectory = gameDirectory;
		RenderSystem.initRenderThread();
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public TextureManager getTextureManager() {
		return textureManager;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public LoadingOverlay getOverlay() {
		return overlay;
	}

	public void setOverlay(LoadingOverlay overlay) {
		this.overlay = overlay;
	}

	public void setScreen(Screen screen) {
		if (screen == null) {
			screen = new TitleScreen();
		}
		this.screen = screen;
		// The GUI size is fixed at 427x240 here, while Minecraft takes it from the window.
		screen.init(this, 427, 240);
	}

	public boolean isSameThread() {
		return Thread.currentThread() == gameThread;
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	public void startLoading(BooleanSupplier reloadDone, boolean vanillaOverlay) {
		setOverlay(vanillaOverlay ? new LoadingOverlay(this, reloadDone, this::onGameLoadFinished)
				: new NeoForgeLoadingOverlay(this, reloadDone, this::onGameLoadFinished, new DisplayWindow()));
	}

	private void onGameLoadFinished() {
		setScreen(new TitleScreen());
	}

	public void runTick() {
		for (Runnable task; (task = tasks.poll()) != null; ) {
			task.run();
		}
		RenderSystem.replayQueue();
		if (overlay == null && screen != null) {
			screen.tick();
		}
		// Each tick draws into a new recording GuiGraphics, kept as lastFrame, instead of
		// rendering to a window.
		GuiGraphics graphics = new GuiGraphics(427, 240);
		if (overlay == null && screen != null) {
			screen.renderWithTooltip(graphics, 0, 0, 1.0F);
		}
		if (overlay != null) {
			overlay.render(graphics, 0, 0, 1.0F);
		}
		lastFrame = graphics;
	}
}
