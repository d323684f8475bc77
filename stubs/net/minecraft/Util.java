// Stand-in for Minecraft 1.21.1.
package net.minecraft;

import java.util.concurrent.*;
import java.util.function.LongSupplier;

public class Util {
	public static LongSupplier timeSource = () -> System.nanoTime() / 1_000_000L;
	private static final ExecutorService IO_POOL = Executors.newCachedThreadPool(Thread.ofPlatform().daemon().factory());

	public static long getMillis() {
		return timeSource.getAsLong();
	}

	public static ExecutorService nonCriticalIoPool() {
		return IO_POOL;
	}
}
