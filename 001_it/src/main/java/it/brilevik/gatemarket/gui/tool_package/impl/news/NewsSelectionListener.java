package it.brilevik.gatemarket.gui.tool_package.impl.news;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the text of the news row the user selects.
 */
class NewsSelectionListener implements ListSelectionListener {
	final NewsToolFrame frame;
	NewsSelectionListener(NewsToolFrame f){
		this.frame = f;
	}
	@Override
	public void valueChanged(ListSelectionEvent e){
		if (!e.getValueIsAdjusting()) {
			frame.showSelectedNews();
		}
	}
}
