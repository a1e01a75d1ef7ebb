/*
 * Scroll pane that keeps the panel and supplies its own viewport type.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

class OrderScrollPane extends JScrollPane {

	OrderScrollPane(OboOrderBookPanel2 orderbookpanel2) {
		this.panel = orderbookpanel2;
	}

	/**
	 * JScrollPane calls createViewport from its constructor, so the panel field is still null
	 * while this runs.
	 */
	protected JViewport createViewport() {
		return new OrderTableViewport(this);
	}

	final OboOrderBookPanel2 panel;

}
