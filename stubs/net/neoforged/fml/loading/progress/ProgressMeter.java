// Stand-in for NeoForge 21.1, not NeoForge's code.
package net.neoforged.fml.loading.progress;

import org.slf4j.LoggerFactory;

public class ProgressMeter {
	private final String name;
	private boolean complete;

	public ProgressMeter(String name) {
		this.name = name;
	}

	public void complete() {
		if (!complete) {
			complete = true;
			LoggerFactory.getLogger(ProgressMeter.class).info("Progress \"{}\" completed", name);
		}
	}
}
