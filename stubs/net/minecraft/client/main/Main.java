// Stand-in for Minecraft's client main under NeoForge: starts the game and the mod, with a console of typed commands in place of keyboard, mouse and window.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Usage: Main --gameDir DIR [--vanillaOverlay], then one command a line on standard input:
 * wait MS, key NAME, click LABEL [FRACTION], type TEXT, screen, options, modconfig, quit.
 * Game time only moves in frames of 10 ms: one after each command, and MS / 10 for a wait.
 */
public class Main {
	private static final int FRAME_MS = 10;
	/** Game time in ms; like the game's clock, far from zero. */
	private static long clock = 1_000_000L;

	public static void main(String[] args) throws Exception {
		List<String> options = List.of(args);
		int gameDirAt = options.indexOf("--gameDir");
		Util.timeSource = () -> clock;
		Minecraft minecraft = new Minecraft(new File(gameDirAt >= 0 ? options.get(gameDirAt + 1) : "."));
		IEventBus modBus = BusBuilder.builder().build();
		ModContainer container = constructMod(modBus);
		modBus.post(new RegisterEvent(Registries.SOUND_EVENT, BuiltInRegistries.SOUND_EVENT));
		modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
		modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
		long loaded = clock + 1000;
		minecraft.startLoading(() -> clock >= loaded, options.contains("--vanillaOverlay"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			run(minecraft, container, line.trim());
			frame(minecraft);
		}
		System.exit(0);
	}

	/** As FML does: the class marked @Mod, built with the mod bus and its container. */
	public static ModContainer constructMod(IEventBus modBus) throws Exception {
		URL toml = Main.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
		Path root = Path.of(toml.toURI()).getParent().getParent();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
				String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
				if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/Mod;")
						&& Class.forName(name, false, Main.class.getClassLoader()).isAnnotationPresent(Mod.class)) {
					Class<?> modClass = Class.forName(name);
					ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value());
					modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
					return container;
				}
			}
		}
		throw new IllegalStateException("No @Mod class under " + root);
	}

	private static void frame(Minecraft minecraft) throws InterruptedException {
		clock += FRAME_MS;
		minecraft.runTick();
		Thread.sleep(FRAME_MS);
	}

	private static void run(Minecraft minecraft, ModContainer container, String line) throws InterruptedException {
		String command = line.split(" ", 2)[0];
		String rest = line.substring(command.length()).trim();
		switch (command) {
			case "wait" -> {
				for (long end = clock + Long.parseLong(rest); clock < end; ) {
					frame(minecraft);
				}
			}
			case "key" -> {
				int key = switch (rest.toUpperCase()) {
					case "ESCAPE", "ESC" -> GLFW.GLFW_KEY_ESCAPE;
					case "ENTER" -> GLFW.GLFW_KEY_ENTER;
					default -> rest.toUpperCase().charAt(0);
				};
				if (minecraft.getOverlay() == null && minecraft.screen != null) {
					minecraft.screen.keyPressed(key, 0, 0);
				}
			}
			case "click" -> click(minecraft, rest);
			case "type" -> minecraft.screen.children().stream().filter(w -> w instanceof EditBox).findFirst()
					.ifPresent(box -> ((EditBox) box).insertText(rest));
			case "screen" -> print(minecraft);
			case "options" -> minecraft.setScreen(new OptionsScreen(minecraft.screen, minecraft.options));
			case "modconfig" -> minecraft.setScreen(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
					.createScreen(minecraft, minecraft.screen));
			case "" -> { }
			default -> System.out.println("Unknown command: " + command);
		}
	}

	/** Clicks the widget whose label is LABEL (or starts with "LABEL:"), at FRACTION of its width. */
	private static void click(Minecraft minecraft, String args) {
		String label = args;
		double fraction = 0.5;
		int space = args.lastIndexOf(' ');
		if (space > 0 && args.substring(space + 1).matches("0?\\.\\d+|[01](\\.0+)?")) {
			label = args.substring(0, space);
			fraction = Double.parseDouble(args.substring(space + 1));
		}
		for (AbstractWidget widget : minecraft.screen.children()) {
			String text = GuiGraphics.plain(widget.getMessage().getString());
			if (widget.visible && (text.equals(label) || text.startsWith(label + ":"))) {
				if (!widget.active) {
					System.out.println("Not active: " + text);
					return;
				}
				widget.onClick(widget.getX() + 4 + fraction * (widget.getWidth() - 8), widget.getY() + 10);
				return;
			}
		}
		System.out.println("No widget: " + label);
	}

	private static void print(Minecraft minecraft) {
		StringBuilder out = new StringBuilder("screen: ");
		out.append(minecraft.screen == null ? "none" : minecraft.screen.getClass().getSimpleName() + " \"" + minecraft.screen.getTitle().getString() + "\"");
		out.append(minecraft.getOverlay() == null ? "" : " under " + minecraft.getOverlay().getClass().getSimpleName()).append('\n');
		for (AbstractWidget widget : minecraft.screen == null ? List.<AbstractWidget>of() : minecraft.screen.children()) {
			out.append("  widget \"").append(GuiGraphics.plain(widget.getMessage().getString())).append('"').append(widget.active ? "" : " inactive");
			if (widget.getTooltip() != null) {
				out.append(" tooltip \"").append(GuiGraphics.plain(widget.getTooltip().message().getString()).replace("\n", " | ")).append('"');
			}
			out.append('\n');
		}
		out.append("drew:\n");
		for (String drawn : minecraft.lastFrame == null ? List.<String>of() : minecraft.lastFrame.log) {
			out.append("  ").append(drawn).append('\n');
		}
		System.out.print(out);
		System.out.flush();
	}
}
