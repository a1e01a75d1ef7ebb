/*
 * Disposes the dialog once its option pane reports a chosen value. It acts only on "value" changes
 * from that pane while the dialog is visible, and skips null and JOptionPane.UNINITIALIZED_VALUE,
 * the marker for no choice yet.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

class OptionPaneCloseListener implements PropertyChangeListener {

	final JDialog dialog;
	final JOptionPane optionPane;
	final RiskWhatIfFrame frame;

	OptionPaneCloseListener(RiskWhatIfFrame frame, JDialog dialog, JOptionPane optionPane) {
		this.frame = frame;
		this.dialog = dialog;
		this.optionPane = optionPane;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (dialog.isVisible() && e.getSource() == optionPane && e.getPropertyName().equals("value")
				&& e.getNewValue() != null && e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)
			dialog.dispose();
	}
}
