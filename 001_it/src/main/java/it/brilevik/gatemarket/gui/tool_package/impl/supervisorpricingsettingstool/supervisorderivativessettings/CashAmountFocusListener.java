package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import java.awt.event.FocusEvent;

/** The option panel's cash amount left changed: the settings can be saved. */
class CashAmountFocusListener extends ULMarketItemListener {

	private String entered;

	CashAmountFocusListener(DerivativesSettingsOptionsPanel panel) {
		super(panel);
	}

	@Override
	public void focusGained(FocusEvent e) {
		entered = ((javax.swing.text.JTextComponent) e.getComponent()).getText();
	}

	@Override
	public void focusLost(FocusEvent e) {
		String text = ((javax.swing.text.JTextComponent) e.getComponent()).getText();
		if (entered != null && !entered.equals(text))
			changed(text);
	}
}
