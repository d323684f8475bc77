// Stand-in for Minecraft 1.21.1 (Mojang names), not the game's code.
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.LongSupplier;

public class Util {
	public static LongSupplier timeSource = () -> System.nanoTime() / 1_000_000L;
	private static final ExecutorService IO_POOL = Executors.newCachedThreadPool(Thread.ofPlatform().daemon().name("IO-Worker-", 1).factory());

	public static long getMillis() {
		return timeSource.getAsLong();
	}

	public static ExecutorService nonCriticalIoPool() {
		return IO_POOL;
	}
}
