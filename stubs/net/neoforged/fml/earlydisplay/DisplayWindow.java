// Stand-in for NeoForge 21.1, not NeoForge's code.
package net.neoforged.fml.earlydisplay;

import org.slf4j.LoggerFactory;

/** The early loading window; here it only knows whether it is closed. */
public class DisplayWindow {
	private boolean closed;

	public void close() {
		if (!closed) {
			closed = true;
			LoggerFactory.getLogger(DisplayWindow.class).info("Early display window closed");
		}
	}
}
