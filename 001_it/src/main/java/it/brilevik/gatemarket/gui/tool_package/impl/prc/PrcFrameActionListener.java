package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.PrcEtfFrame;

/**
 * Clears the given ETF frame through the frame owned by the clear-button handler.
 */
class PrcFrameActionListener implements ActionListener 
{
	final PrcEtfFrame etfFrame;
	final ClearButtonHandler handler;
	PrcFrameActionListener(ClearButtonHandler _handler, PrcEtfFrame _etfFrame)
	{
		this.handler = _handler;
		this.etfFrame = _etfFrame;
	}
	public void actionPerformed(ActionEvent actionevent)
	{
		this.handler.frame.clearEtfFrame(this.etfFrame);
	}
}
