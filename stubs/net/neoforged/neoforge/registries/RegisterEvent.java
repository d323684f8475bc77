// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.registries;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
	private final Map<ResourceLocation, ?> registry;

	public RegisterEvent(Map<ResourceLocation, ?> registry) {
		this.registry = registry;
	}

	public <T> void register(Map<ResourceLocation, T> registry, Consumer<RegisterHelper<T>> consumer) {
		// Matches the registry by map identity, unlike NeoForge, which matches by registry key.
		if (this.registry == registry) {
			consumer.accept(registry::put);
		}
	}

	public interface RegisterHelper<T> {
		void register(ResourceLocation name, T value);
	}
}
