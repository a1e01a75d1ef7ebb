package it.brilevik.gatemarket.gui.core;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Key listener that a ContainerKeyBinder puts on every container of a tool frame: a key pressed in
 * any of them reaches the key listeners of its target frame. With no target it does nothing.
 */
public class ToolFrameKeyListener extends KeyAdapter {
	final ToolFrame toolFrame;
	private ToolFrame target;

	public ToolFrameKeyListener(final ToolFrame toolFrame, final ToolFrame target) {
		this.toolFrame = toolFrame;
		this.target = target;
	}

	public void setTarget(final ToolFrame target) {
		this.target = target;
	}

	@Override
	public void keyPressed(final KeyEvent event) {
		if (target == null) {
			return;
		}
		final KeyListener[] listeners = target.getKeyListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].keyPressed(event);
		}
	}
}
