package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** The trader's option panel's cash amount left changed: the settings can be saved. */
class CashAmountFocusListener extends ULMarketListener implements FocusListener {

	private String entered;

	CashAmountFocusListener(DerivativesSettingsOptionsPanel panel) {
		super(panel);
	}

	public void focusGained(FocusEvent e) {
		entered = ((javax.swing.text.JTextComponent) e.getComponent()).getText();
	}

	public void focusLost(FocusEvent e) {
		String text = ((javax.swing.text.JTextComponent) e.getComponent()).getText();
		if (entered != null && !entered.equals(text))
			changed(text);
	}
}
