package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * The answer to Activate or Delete: on Yes, the request goes out for the visible rows (or the
 * selected ones); otherwise the window takes requests again.
 */
class ActivateOrDeleteListener implements PropertyChangeListener {

	final TradeReportingCommonWindow window;
	final boolean activation;
	final boolean allVisible;
	final String activate;

	ActivateOrDeleteListener(TradeReportingCommonWindow window, boolean activation, boolean allVisible, String activate) {
		this.window = window;
		this.activation = activation;
		this.allVisible = allVisible;
		this.activate = activate;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (!JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) || e.getNewValue() == null
				|| e.getNewValue() == JOptionPane.UNINITIALIZED_VALUE)
			return;
		if (((Integer) e.getNewValue()).intValue() == 0)
			window.applyActivation(allVisible, activate, false);
		else
			window.setWaiting(true, null);
	}
}
