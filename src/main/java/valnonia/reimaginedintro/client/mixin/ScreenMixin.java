/*
 * Adds title-screen key handling to Screen.keyPressed for three mod keybinds and Escape. Setting
 * the return value to true cancels the vanilla handling.
 */
package valnonia.reimaginedintro.client.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

import valnonia.reimaginedintro.client.IntroManager;
import valnonia.reimaginedintro.client.IntroScreen;
import valnonia.reimaginedintro.client.IntroSoundController;
import valnonia.reimaginedintro.client.ModKeybinds;
import valnonia.reimaginedintro.client.config.ModConfigScreen;
import valnonia.reimaginedintro.client.pack.IntroPackManager;
import valnonia.reimaginedintro.client.pack.gui.IntroPackSelectionScreen;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Screen.class)
public abstract class ScreenMixin {
	@Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
	private void onKeyPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
		// The mixin applies to every Screen, so this check limits the handling to the title
		// screen.
		if ((Object) this instanceof TitleScreen) {
			if (ModKeybinds.REPLAY_INTRO.matches(keyCode, scanCode)) {
				// If the replay key matches but the pack has no intro, nothing is consumed. The
				// other bindings are then not tested, and vanilla handling runs.
				if (IntroPackManager.getActivePack().hasIntro()) {
					IntroManager.resetForReplay();
					Minecraft.getInstance().setScreen(new IntroScreen());
					cir.setReturnValue(true);
				}
			} else if (ModKeybinds.OPEN_OPTIONS.matches(keyCode, scanCode)) {
				Minecraft.getInstance().setScreen(new ModConfigScreen((Screen) (Object) this));
				cir.setReturnValue(true);
			} else if (ModKeybinds.OPEN_PACKS.matches(keyCode, scanCode)) {
				Minecraft.getInstance().setScreen(new IntroPackSelectionScreen((Screen) (Object) this));
				cir.setReturnValue(true);
			} else if (keyCode == GLFW.GLFW_KEY_ESCAPE && IntroSoundController.isPlaying()) {
				IntroSoundController.stop();
				cir.setReturnValue(true);
			}
		}
	}
}
