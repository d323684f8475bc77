// Stand-in for NeoForge 21.1.
package net.neoforged.fml.earlydisplay;

import org.slf4j.LoggerFactory;

public class DisplayWindow {
	/**
	 * Only logs; no window closes.
	 */
	public void close() {
		LoggerFactory.getLogger(DisplayWindow.class).info("Early display window closed");
	}
}
