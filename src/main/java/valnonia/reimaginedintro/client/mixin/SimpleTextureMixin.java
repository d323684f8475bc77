/*
 * Intercepts SimpleTexture.load for the six vanilla panorama faces,
 * minecraft:textures/gui/title/background/panorama_0.png through panorama_5.png. When the active
 * pack has a panorama, the matching face is decoded from the pack and uploaded, and the vanilla
 * load is cancelled. Any failure is logged and the load is left uncancelled, so the vanilla face
 * loads instead.
 */
package valnonia.reimaginedintro.client.mixin;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.NativeImageDecoder;
import valnonia.reimaginedintro.client.pack.IntroPack;
import valnonia.reimaginedintro.client.pack.IntroPackManager;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SimpleTexture.class)
public abstract class SimpleTextureMixin {
	private static final String PANORAMA_PREFIX =
			"textures/gui/title/background/panorama_";

	private static final String PANORAMA_SUFFIX = ".png";

	@Shadow
	@Final
	protected ResourceLocation location;

	/**
	 * This is an empty shadow stub; calls to it are linked to the target class's own doLoad.
	 */
	@Shadow
	private void doLoad(NativeImage image, boolean blur, boolean clamp) {
	}

	@Inject(method = "load", at = @At("HEAD"), cancellable = true)
	private void loadCustomPanoramaFace(ResourceManager resourceManager, CallbackInfo ci) {
		if (this.location == null) {
			return;
		}

		if (!"minecraft".equals(this.location.getNamespace())) {
			return;
		}

		String path = this.location.getPath();
		if (!path.startsWith(PANORAMA_PREFIX) || !path.endsWith(PANORAMA_SUFFIX)) {
			return;
		}

		// For example, "textures/gui/title/background/panorama_3.png" gives "3" and face 3.
		// "panorama_overlay.png" gives "overlay", which is rejected by the length check.
		String indexPart = path.substring(
				PANORAMA_PREFIX.length(),
				path.length() - PANORAMA_SUFFIX.length()
		);

		if (indexPart.length() != 1 || indexPart.charAt(0) < '0' || indexPart.charAt(0) > '5') {
			return;
		}

		int faceIndex = indexPart.charAt(0) - '0';

		IntroPack pack = IntroPackManager.getActivePack();
		if (pack == null || !pack.hasPanorama()) {
			return;
		}

		// Try-with-resources closes the stream on every path. A null stream is reported as an
		// IOException so that it reaches the logging catch.
		try (InputStream stream = pack.openPanoramaFace(faceIndex)) {
			if (stream == null) {
				throw new IOException("Missing panorama face: panorama_" + faceIndex
						+ PANORAMA_SUFFIX + " in pack " + pack.getName());
			}

			NativeImage face = NativeImageDecoder.decode(stream);
			if (face == null) {
				throw new IOException("Failed to decode panorama face: panorama_"
						+ faceIndex + PANORAMA_SUFFIX);
			}

			// The upload must happen on the render thread. Off that thread it is queued, and the
			// vanilla load is still cancelled at once, so the texture has no image until the
			// queued call runs.
			if (!RenderSystem.isOnRenderThreadOrInit()) {
				RenderSystem.recordRenderCall(() -> this.doLoad(face, true, false));
			} else {
				this.doLoad(face, true, false);
			}

			ci.cancel();
		} catch (Throwable t) {
			ReimaginedIntro.LOGGER.error(
					"Failed to load custom panorama face {} from pack: {}",
					faceIndex,
					pack.getName(),
					t
			);
		}
	}
}
