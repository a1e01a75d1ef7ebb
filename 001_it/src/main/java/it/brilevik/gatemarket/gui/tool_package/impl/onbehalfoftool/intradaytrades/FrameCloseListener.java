/*
 * Window listener that ties the intraday trades frame to the shared OptionsPane. On open it adds
 * the frame as an options listener. On close it removes the frame as its own component listener
 * and as an options listener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import it.brilevik.gatemarket.gui.dock.impl.options.OptionsPane;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * a window listener for managing added/removed listener.
 *
 */
class FrameCloseListener extends WindowAdapter {

	final IntradayTradesFrame frame;

	FrameCloseListener(IntradayTradesFrame frame) {
		super();
		this.frame = frame;
	}

	@Override
	public void windowClosed(WindowEvent event) {
		super.windowClosed(event);
		frame.removeComponentListener(frame);
		OptionsPane.getInstance().removeListener(frame);
	}

	@Override
	public void windowOpened(WindowEvent event) {
		super.windowOpened(event);
		OptionsPane.getInstance().addListener(frame);
		// Removing itself right after adding the frame means a later open event reaches this
		// listener only if it is added again.
		frame.removeWindowListener(this);
	}
}
