/*
 * Property change listener registered for the upper split pane's dividerLocation; it prints the
 * old and new values and changes nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.orderbook.toolframe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SplitTopListener implements PropertyChangeListener {
	final OrderBookWindow window;
	
	SplitTopListener(OrderBookWindow orderBookWindow) {
		this.window = orderBookWindow;
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		System.out.println("splitTop old <" + evt.getOldValue() +'>' + " new <" + evt.getNewValue() +'>');
	}
}
