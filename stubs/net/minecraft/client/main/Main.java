// Stand-in for the client main under NeoForge, with a console in place of keyboard, mouse and window.
package net.minecraft.client.main;

import java.io.*;
import java.nio.file.*;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.lwjgl.glfw.GLFW;

public class Main {
	private static long clock = 1_000_000L;

	public static void main(String[] args) throws Exception {
		List<String> options = List.of(args);
		// Time comes from this counter, advanced on each frame, instead of the system clock, so
		// waits are repeatable.
		Util.timeSource = () -> clock;
		Minecraft minecraft = new Minecraft(new File(options.contains("--gameDir") ? options.get(options.indexOf("--gameDir") + 1) : "."));
		IEventBus modBus = BusBuilder.builder().build();
		ModContainer container = constructMod(modBus);
		// Only these three mod-bus events are posted, so a mod's handlers for other events, such
		// as client setup, never run here.
		modBus.post(new RegisterEvent(Registries.SOUND_EVENT));
		modBus.post(new RegisterEvent(Registries.ITEM));
		modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
		long loaded = clock + 1000;
		minecraft.startLoading(() -> clock >= loaded, options.contains("--vanillaOverlay"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("quit"); ) {
			String[] command = line.split(" ", 2);
			try {
				run(minecraft, container, command[0], command.length > 1 ? command[1] : "");
			} catch (RuntimeException e) {
				System.out.println("Failed: " + e);
			}
			frame(minecraft);
		}
		System.exit(0);
	}

	public static ModContainer constructMod(IEventBus modBus) throws Exception {
		Path root = Path.of(Main.class.getResource("/META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
				Class<?> type = Class.forName(root.relativize(file).toString().replace(".class", "").replace(File.separatorChar, '.'), false, Main.class.getClassLoader());
				if (type.isAnnotationPresent(Mod.class)) {
					ModContainer container = new ModContainer(type.getAnnotation(Mod.class).value());
					// Only a public constructor taking exactly IEventBus and ModContainer is used,
					// and the first @Mod class found wins; NeoForge also accepts other parameter
					// sets, such as one with Dist.
					type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
					return container;
				}
			}
		}
		throw new IllegalStateException("No @Mod class");
	}

	private static void frame(Minecraft minecraft) throws InterruptedException {
		clock += 10;
		minecraft.runTick();
		Thread.sleep(10);
	}

	private static void run(Minecraft minecraft, ModContainer container, String command, String rest) throws Exception {
		switch (command) {
			case "wait" -> {
				for (long end = clock + Long.parseLong(rest); clock < end; ) {
					frame(minecraft);
				}
			}
			case "key" -> {
				int key = rest.equalsIgnoreCase("escape") ? GLFW.GLFW_KEY_ESCAPE : Character.toUpperCase(rest.charAt(0));
				if (minecraft.getOverlay() == null) {
					minecraft.screen.keyPressed(key, 0, 0);
				}
			}
			case "click" -> click(minecraft, rest);
			case "type" -> minecraft.screen.children().stream().filter(w -> w instanceof EditBox).forEach(box -> ((EditBox) box).insertText(rest));
			case "screen" -> print(minecraft);
			case "options" -> minecraft.setScreen(new OptionsScreen(minecraft.screen, minecraft.options));
			case "modconfig" -> minecraft.setScreen(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(minecraft, minecraft.screen));
			default -> System.out.println("Unknown command: " + command);
		}
	}

	private static void click(Minecraft minecraft, String args) {
		String label = args.replaceAll(" [01]?\\.\\d+$", "");
		double fraction = label.equals(args) ? 0.5 : Double.parseDouble(args.substring(label.length() + 1));
		for (AbstractWidget widget : minecraft.screen.children()) {
			String text = GuiGraphics.plain(widget.getMessage().getString());
			if (widget.visible && (text.equals(label) || text.startsWith(label + ":"))) {
				if (widget.active) {
					widget.onClick(widget.getX() + 4 + fraction * (widget.getWidth() - 8), widget.getY() + 10);
				} else {
					System.out.println("Not active: " + text);
				}
				return;
			}
		}
		System.out.println("No widget: " + label);
	}

	private static void print(Minecraft minecraft) {
		StringBuilder out = new StringBuilder("screen: " + minecraft.screen.getClass().getSimpleName() + " \"" + minecraft.screen.getTitle().getString() + "\"");
		out.append(minecraft.getOverlay() == null ? "" : " under " + minecraft.getOverlay().getClass().getSimpleName());
		for (AbstractWidget widget : minecraft.screen.children()) {
			out.append("\n  widget \"").append(GuiGraphics.plain(widget.getMessage().getString())).append(widget.active ? "\"" : "\" inactive");
			if (widget.getTooltip() != null) {
				out.append(" tooltip \"").append(GuiGraphics.plain(widget.getTooltip().message().getString()).replace("\n", " | ")).append('"');
			}
		}
		out.append("\ndrew:");
		minecraft.lastFrame.log.forEach(drawn -> out.append("\n  ").append(drawn));
		System.out.println(out);
	}
}
