// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
	private final Component name;
	private final Builder<T> builder;
	private final OnValueChange<T> onValueChange;
	private T value;

	private CycleButton(int x, int y, int width, int height, Component name, Builder<T> builder, OnValueChange<T> onValueChange) {
		super(x, y, width, height, name);
		this.name = name;
		this.builder = builder;
		this.onValueChange = onValueChange;
		// An empty value list with no initial value fails here with an index error, while
		// Minecraft's create throws IllegalStateException.
		setValue(builder.initialValue != null ? builder.initialValue : builder.values.get(0));
	}

	/**
	 * Always steps forward, unlike Minecraft, where a Shift-click steps back.
	 */
	public void onClick(double mouseX, double mouseY) {
		T next = builder.values.get((builder.values.indexOf(value) + 1) % builder.values.size());
		setValue(next);
		onValueChange.onValueChange(this, next);
	}

	public void setValue(T value) {
		this.value = value;
		Component shown = builder.valueStringifier.apply(value);
		setMessage(builder.displayOnlyValue ? shown : Component.literal(name.getString() + ": " + shown.getString()));
		if (builder.tooltip != null) {
			setTooltip(builder.tooltip.apply(value));
		}
	}

	public static <T> Builder<T> builder(Function<T, Component> valueStringifier) {
		return new Builder<>(valueStringifier);
	}

	public static Builder<Boolean> booleanBuilder(Component on, Component off) {
		return new Builder<Boolean>(value -> value ? on : off).withValues(List.of(true, false));
	}

	public interface OnValueChange<T> {
		void onValueChange(CycleButton<T> button, T value);
	}

	public static class Builder<T> {
		private final Function<T, Component> valueStringifier;
		private List<T> values = List.of();
		private T initialValue;
		private boolean displayOnlyValue;
		private Function<T, Tooltip> tooltip;

		Builder(Function<T, Component> valueStringifier) {
			this.valueStringifier = valueStringifier;
		}

		public Builder<T> withValues(List<T> values) {
			this.values = values;
			return this;
		}

		public Builder<T> withInitialValue(T initialValue) {
			this.initialValue = initialValue;
			return this;
		}

		public Builder<T> displayOnlyValue() {
			this.displayOnlyValue = true;
			return this;
		}

		public Builder<T> withTooltip(Function<T, Tooltip> tooltip) {
			this.tooltip = tooltip;
			return this;
		}

		public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
			return new CycleButton<>(x, y, width, height, name, this, onValueChange);
		}
	}
}
