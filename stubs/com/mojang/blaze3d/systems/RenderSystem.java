// Stand-in for Minecraft 1.21.1.
package com.mojang.blaze3d.systems;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RenderSystem {
	private static final Queue<Runnable> RECORDING_QUEUE = new ConcurrentLinkedQueue<>();
	private static Thread renderThread;

	public static void initRenderThread() {
		renderThread = Thread.currentThread();
	}

	public static boolean isOnRenderThreadOrInit() {
		return renderThread == null || Thread.currentThread() == renderThread;
	}

	public static void recordRenderCall(Runnable call) {
		RECORDING_QUEUE.add(call);
	}

	public static void replayQueue() {
		for (Runnable call; (call = RECORDING_QUEUE.poll()) != null; ) {
			call.run();
		}
	}

	/**
	 * Does nothing here, while Minecraft switches OpenGL blending on, and off below.
	 */
	public static void enableBlend() {
	}

	public static void disableBlend() {
	}
}
