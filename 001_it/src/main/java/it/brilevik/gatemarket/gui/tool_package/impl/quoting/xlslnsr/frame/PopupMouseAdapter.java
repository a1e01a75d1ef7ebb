package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse Events 
 */
class PopupMouseAdapter extends MouseAdapter
{

	final XLSLsnrToolFrame frame;

	PopupMouseAdapter(XLSLsnrToolFrame xlslsnrtoolframe)
	{
		super();
		frame = xlslsnrtoolframe;
	}

	/**
	 * All three mouse events are forwarded, letting the frame decide which one is its platform's
	 * popup trigger.
	 */
	public void mouseClicked(MouseEvent mouseevent)
	{
		frame.showPopup(mouseevent);
	}

	public void mousePressed(MouseEvent mouseevent)
	{
		frame.showPopup(mouseevent);
	}

	public void mouseReleased(MouseEvent mouseevent)
	{
		frame.showPopup(mouseevent);
	}
}
