/*
 * Handles property changes on the yes/no removal dialog's option pane. A YES answer removes the
 * order book's selected rows, and every path, including unrelated property changes, ends by
 * calling setWaitStateWithStatus(true, null) on the window.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.orderbook.toolframe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class DialogResultListener implements PropertyChangeListener {
	final OrderBookWindow window;
	
	DialogResultListener(OrderBookWindow orderBookWindow) {
		this.window = orderBookWindow;
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Null and UNINITIALIZED_VALUE mean no button has been pressed yet; the cast below expects
		// an Integer option value.
		if ( evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)
				&& (evt.getNewValue()!=null) && (evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) ) {
			boolean removeOP = ( ((Integer) evt.getNewValue()).intValue() == JOptionPane.YES_OPTION) ;
			if (removeOP) {
				window.orderBook.removeSelected();
			}
			window.setWaitStateWithStatus(true, null);
		}
		else {
			window.setWaitStateWithStatus(true, null);	
		}
	}
}
