/*
 * Sends clicked, pressed and released mouse events alike to the frame's showPopup, so any decision
 * on whether to open a popup is made there.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse Events 
 */
class PopupMouseAdapter extends MouseAdapter
{

	final XLSLsnrToolFrame frame;

	PopupMouseAdapter(XLSLsnrToolFrame frame)
	{
		super();
		this.frame = frame;
	}

	public void mouseClicked(MouseEvent e)
	{
		frame.showPopup(e);
	}

	public void mousePressed(MouseEvent e)
	{
		frame.showPopup(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		frame.showPopup(e);
	}
}
