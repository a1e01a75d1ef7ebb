package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.orderbook.toolframe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * The window waits while its message is shown; closing the message frees it.
 */
class MessageClosedListener implements PropertyChangeListener {
	final OrderBookWindow window;

	MessageClosedListener(OrderBookWindow window) {
		this.window = window;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (JOptionPane.VALUE_PROPERTY.equals(evt.getPropertyName()) && evt.getNewValue() != null
				&& evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			window.setWaitStateWithStatus(true, null);
		}
	}
}
