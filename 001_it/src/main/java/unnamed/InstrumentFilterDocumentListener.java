/*
 * Forwards every edit of the panel's instrument text field as an instrFilter property carrying the
 * current text, followed by an updateFilter event so listeners reapply the filter.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class InstrumentFilterDocumentListener
	implements DocumentListener
{
	final ComponentFilterPanel panel;

	InstrumentFilterDocumentListener(ComponentFilterPanel t)
	{
		panel = t;
	}

	public void changedUpdate(DocumentEvent e)
	{
		// A null old value means the event always fires, even when the text is unchanged;
		// attribute changes republish the text the same way as inserts and removals.
		panel.pcs.firePropertyChange("instrFilter", null, panel.component.instrTextField.getText());
		panel.pcs.firePropertyChange("updateFilter", false, true);
	}

	public void insertUpdate(DocumentEvent e)
	{
		panel.pcs.firePropertyChange("instrFilter", null, panel.component.instrTextField.getText());
		panel.pcs.firePropertyChange("updateFilter", false, true);
	}

	public void removeUpdate(DocumentEvent e)
	{
		panel.pcs.firePropertyChange("instrFilter", null, panel.component.instrTextField.getText());
		panel.pcs.firePropertyChange("updateFilter", false, true);
	}

}
