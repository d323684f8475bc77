// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Position is final here with no setters, unlike Minecraft, where setX and setY move a widget.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
	protected double value;

	public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
		super(x, y, width, height, message);
		this.value = value;
	}

	protected abstract void updateMessage();

	protected abstract void applyValue();

	public void onClick(double mouseX, double mouseY) {
		double old = value;
		value = Mth.clamp((mouseX - (getX() + 4)) / (width - 8), 0.0, 1.0);
		if (old != value) {
			applyValue();
		}
		updateMessage();
	}
}
