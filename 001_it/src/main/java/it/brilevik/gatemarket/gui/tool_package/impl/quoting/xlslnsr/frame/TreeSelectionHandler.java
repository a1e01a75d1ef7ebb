/*
 * Forwards each tree selection event unchanged to the frame's onTreeSelectionChanged, so all
 * selection handling stays in the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Tree Handler
 */
class TreeSelectionHandler implements TreeSelectionListener
{

	final XLSLsnrToolFrame frame;

	TreeSelectionHandler(XLSLsnrToolFrame frame)
	{
		super();
		this.frame = frame;
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		frame.onTreeSelectionChanged(e);
	}
}
