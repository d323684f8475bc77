/*
 * Serves the intro sound, under either of its two ids, from the active pack's audio instead of
 * from resources. This applies only when the pack has audio and is not the default pack; otherwise
 * the vanilla lookup runs. The stream is opened asynchronously on the non-critical IO pool.
 */
package valnonia.reimaginedintro.client.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.Util;
import net.minecraft.client.sounds.AudioStream;
import net.minecraft.client.sounds.JOrbisAudioStream;
import net.minecraft.client.sounds.LoopingAudioStream;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.resources.ResourceLocation;

import valnonia.reimaginedintro.client.pack.DefaultIntroPack;
import valnonia.reimaginedintro.client.pack.IntroPack;
import valnonia.reimaginedintro.client.pack.IntroPackManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SoundBufferLibrary.class)
public class SoundBufferLibraryMixin {
	@Inject(method = "getStream", at = @At("HEAD"), cancellable = true)
	private void getCustomIntroStream(ResourceLocation id, boolean looping,
			CallbackInfoReturnable<CompletableFuture<AudioStream>> cir) {
		if ("reimagined-intro".equals(id.getNamespace())
				&& ("sounds/intro.ogg".equals(id.getPath()) || "intro".equals(id.getPath()))) {
			IntroPack pack = IntroPackManager.getActivePack();
			// The default pack is excluded, so its intro sound goes through the normal resource
			// lookup.
			if (pack != null && pack.hasAudio() && !(pack instanceof DefaultIntroPack)) {
				cir.setReturnValue(
						CompletableFuture.supplyAsync(() -> {
							try {
								InputStream is = pack.openAudio();
								if (is == null) {
									throw new IOException("Failed to open audio stream for intro pack: " + pack.getName());
								}

								// Both branches decode the stream as Ogg Vorbis. For looping,
								// LoopingAudioStream is given a JOrbisAudioStream constructor to
								// build each decoder.
								return looping
									? new LoopingAudioStream(JOrbisAudioStream::new, is)
									: new JOrbisAudioStream(is);
							} catch (IOException e) {
								// Wrapping the exception makes the returned future complete
								// exceptionally instead of throwing on the pool thread.
								throw new CompletionException(e);
							}
						}, Util.nonCriticalIoPool()));
			}
		}
	}
}
