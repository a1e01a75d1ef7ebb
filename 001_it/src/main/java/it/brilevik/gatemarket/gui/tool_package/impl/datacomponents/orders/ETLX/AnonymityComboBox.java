/*
 * Combo box for the anonymity choice that always passes false to setEditable and setEnabled,
 * whatever argument it receives, and keeps a reference to the AnonymityPanel that built it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.ETLX;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;

/**
 * Combo che resta sempre disabilitata e non editabile.
 */
class AnonymityComboBox extends MatchingComboBox 
{
	final AnonymityPanel anonymityPanel;
    @Override public void setEditable(boolean b) { super.setEditable(false); }
	@Override public void setEnabled(boolean b) { super.setEnabled(false); }
	AnonymityComboBox(AnonymityPanel panel, Object[] items) {
		super(items);
		anonymityPanel = panel;
	}
}
