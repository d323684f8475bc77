/*
 * Replaces the screen passed to setScreen at the end of game loading with a new IntroScreen when
 * the intro is enabled and the active pack has intro frames; otherwise the original screen passes
 * through unchanged.
 */
package valnonia.reimaginedintro.client.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import valnonia.reimaginedintro.client.IntroManager;
import valnonia.reimaginedintro.client.IntroScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/** The title screen set after loading becomes the intro while it should play. */
@Mixin(Minecraft.class)
public class MinecraftMixin {
	@ModifyArg(method = "onGameLoadFinished", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Minecraft;setScreen(Lnet/minecraft/client/gui/screens/Screen;)V"))
	private Screen showIntroAfterLoading(Screen screen) {
		return IntroManager.shouldPlayIntro() ? new IntroScreen() : screen;
	}
}
