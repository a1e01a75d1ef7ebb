package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The Remove DS button: pressed, it asks the quoting tool to release the data source (the
 * answer comes back to onDataSourceRemoved).
 */
class ColumnRenderer implements ItemListener {

	final XLSLsnrToolFrame frame;

	ColumnRenderer(XLSLsnrToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			frame.toggleListener();
		}
	}
}
