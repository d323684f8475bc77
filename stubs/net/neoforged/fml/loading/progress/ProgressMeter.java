// Stand-in for NeoForge 21.1.
package net.neoforged.fml.loading.progress;

import org.slf4j.LoggerFactory;

public class ProgressMeter {
	private final String name;

	public ProgressMeter(String name) {
		this.name = name;
	}

	/**
	 * Only logs, unlike FML, which marks the meter as finished.
	 */
	public void complete() {
		LoggerFactory.getLogger(ProgressMeter.class).info("Progress \"{}\" completed", name);
	}
}
