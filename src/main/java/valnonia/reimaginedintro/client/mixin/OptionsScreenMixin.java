/*
 * Adds a button to the Options screen that opens ModConfigScreen with the Options screen as its
 * parent, while the setting allows it.
 */
package valnonia.reimaginedintro.client.mixin;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.network.chat.Component;

import valnonia.reimaginedintro.client.config.ModConfig;
import valnonia.reimaginedintro.client.config.ModConfigScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds a "Reimagined Intro..." button to Minecraft's Options screen while showOptionsButton is on. */
@Mixin(OptionsScreen.class)
public abstract class OptionsScreenMixin extends Screen {
	protected OptionsScreenMixin(Component title) {
		super(title);
	}

	/**
	 * Runs at the end of every init, including after a resize, so the button is rebuilt together
	 * with the vanilla widgets.
	 */
	@Inject(method = "init", at = @At("TAIL"))
	private void addReimaginedIntroButton(CallbackInfo ci) {
		if (ModConfig.get().showOptionsButton) {
			this.addRenderableWidget(Button.builder(Component.literal("Reimagined Intro..."),
					b -> this.minecraft.setScreen(new ModConfigScreen(this))).bounds(this.width - 155, 5, 150, 20).build());
		}
	}
}
