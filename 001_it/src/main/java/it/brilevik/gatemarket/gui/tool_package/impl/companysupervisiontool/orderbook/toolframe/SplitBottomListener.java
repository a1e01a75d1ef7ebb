/*
 * Property change listener registered for the lower split pane's dividerLocation; it prints the
 * old and new values and changes nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.orderbook.toolframe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SplitBottomListener implements PropertyChangeListener {
	final OrderBookWindow window;
	
	SplitBottomListener(OrderBookWindow orderBookWindow) {
		this.window = orderBookWindow;
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		System.out.println("splitBotton old <" + evt.getOldValue() +'>' + " new <" + evt.getNewValue() +'>');
	}
}
