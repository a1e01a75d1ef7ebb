package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

// CHECKSTYLE IGNORE JavadocType FOR NEXT 7 LINES - Questa è una classe interna helper,
// di uso puramente interno senza alcun tipo di API
class  OptionPaneListener
    implements PropertyChangeListener {
	final TickerHistoryToolFrame frame;

	OptionPaneListener(TickerHistoryToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		boolean ready;
		// Only a real choice in the dialog's value property is checked; any other property change
		// counts as ready.
		if (e.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)
		&& (e.getNewValue() != null)
		&& (e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
			// The new value is cast to Integer, so a value that is not an Integer throws here;
			// only YES continues the inquiry.
			ready = (Integer) e.getNewValue() == JOptionPane.YES_OPTION;
		} else {
			ready = true;
		}
		if (ready) {
			frame.finishInquire();
		}
	}
}
