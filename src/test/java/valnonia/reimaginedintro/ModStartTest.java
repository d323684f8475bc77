/*
 * Checks the mod's start-up wiring inside this JVM. It builds a Minecraft and a mod event bus,
 * constructs the mod through Main.constructMod, and posts the registration events a loader would
 * send. It then asserts that the intro sound is registered under its id, that the three key
 * mappings are added in order, and that the config-screen extension builds the pack selection
 * screen. Finally it confirms through reflection that every mixin handler name appears among the
 * methods of its target classes.
 */
package valnonia.reimaginedintro;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valnonia.reimaginedintro.client.ModKeybinds;
import valnonia.reimaginedintro.client.pack.gui.IntroPackSelectionScreen;

class ModStartTest {
	@TempDir
	Path gameDir;

	@Test
	void theConstructorAndEventsRegisterTheSoundKeysAndConfigScreenAndEveryMixinApplies() throws Exception {
		// The constructor stores itself as the instance and marks this thread as the render
		// thread. It therefore has to come before anything that calls Minecraft.getInstance.
		Minecraft minecraft = new Minecraft(gameDir.toFile());
		IEventBus modBus = BusBuilder.builder().build();
		ModContainer container = Main.constructMod(modBus);
		modBus.post(new RegisterEvent(Registries.SOUND_EVENT));
		// An event for an unrelated registry is posted as well. The assertion below still expects
		// exactly the mod's own sound instance under its id.
		modBus.post(new RegisterEvent(Registries.ITEM));
		modBus.post(new RegisterKeyMappingsEvent(minecraft.options));

		assertSame(ReimaginedIntro.INTRO_SOUND_EVENT, Registries.SOUND_EVENT.get(ReimaginedIntro.INTRO_SOUND_ID));
		// assertArrayEquals also fixes the order (replay, options, packs) and rules out any other
		// mapping, since Options starts with none.
		assertArrayEquals(new KeyMapping[] {ModKeybinds.REPLAY_INTRO, ModKeybinds.OPEN_OPTIONS, ModKeybinds.OPEN_PACKS}, minecraft.options.keyMappings);
		// createScreen receives null as the parent screen.
		assertInstanceOf(IntroPackSelectionScreen.class,
				container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(minecraft, null));
		// Each mixin's injectors stand, merged, in their target classes.
		StringBuilder merged = new StringBuilder();
		for (String target : List.of("gui.screens.LoadingOverlay", "Minecraft", "gui.screens.options.OptionsScreen", "renderer.PanoramaRenderer",
				"gui.screens.Screen", "renderer.texture.SimpleTexture", "sounds.SoundBufferLibrary", "loading.NeoForgeLoadingOverlay")) {
			// Only the loading target sits under net.neoforged.neoforge.client; every other target
			// is a short name under net.minecraft.client.
			String name = (target.startsWith("loading") ? "net.neoforged.neoforge.client." : "net.minecraft.client.") + target;
			for (Method method : Class.forName(name).getDeclaredMethods()) {
				// The trailing space makes the check below match a method whose name ends with the
				// handler name. A longer name that merely starts with it does not count.
				merged.append(method.getName()).append(' ');
			}
		}
		for (String handler : List.of("handOffToIntroWhenBarFaded", "shouldRenderMojangLogo", "centerProgressBarWhenLogoHidden",
				"showIntroAfterLoading", "addReimaginedIntroButton", "fillPanoramaOverlay", "drawLoopInsteadOfPanorama", "onKeyPressed",
				"loadCustomPanoramaFace", "getCustomIntroStream", "logoHandOffToIntro")) {
			assertTrue(merged.toString().contains(handler + " "), handler + " not merged");
		}
	}
}
