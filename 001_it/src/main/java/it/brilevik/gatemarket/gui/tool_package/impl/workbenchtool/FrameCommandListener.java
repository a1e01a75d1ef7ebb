/*
 * Action listener that opens the frame's option dialog each time its action fires; the event
 * itself is not read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Listener che invoca {@code showOptionDialog} del frame.
 *
 */
class FrameCommandListener implements ActionListener 
{
	final WorkBenchToolFrame frame;
	
	FrameCommandListener( WorkBenchToolFrame frame )
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed( ActionEvent arg0 )
	{
		frame.showOptionDialog();
	}
}
