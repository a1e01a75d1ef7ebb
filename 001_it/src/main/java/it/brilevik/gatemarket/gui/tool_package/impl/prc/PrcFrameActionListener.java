package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.PrcEtfFrame;

/**
 * Brings back the given snap view (its View-menu item) through the pricing frame of the snap
 * listener that opened it.
 */
class PrcFrameActionListener implements ActionListener 
{
	final PrcEtfFrame etfFrame;
	final SnapListener handler;
	PrcFrameActionListener(SnapListener _handler, PrcEtfFrame _etfFrame)
	{
		this.handler = _handler;
		this.etfFrame = _etfFrame;
	}
	public void actionPerformed(ActionEvent e)
	{
		this.handler.frame.restoreSnapFrame(this.etfFrame);
	}
}
