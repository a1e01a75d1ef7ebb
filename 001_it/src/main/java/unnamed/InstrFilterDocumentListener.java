/*
 * Reacts to every kind of edit of the presenter's instrument text field by firing two property
 * changes through the presenter's support: first the current text as instrFilter, then an
 * updateFilter signal.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class InstrFilterDocumentListener implements DocumentListener
{

    public void changedUpdate(DocumentEvent e)
    {
        // A null old value makes the event fire even when the text is unchanged, and false to true
        // always differs, so updateFilter fires on every edit, after the instrFilter listeners
        // have run.
        presenter.pcs.firePropertyChange("instrFilter", null, presenter.component.instrTextField.getText());
        presenter.pcs.firePropertyChange("updateFilter", false, true);
    }

    public void insertUpdate(DocumentEvent e)
    {
        presenter.pcs.firePropertyChange("instrFilter", null, presenter.component.instrTextField.getText());
        presenter.pcs.firePropertyChange("updateFilter", false, true);
    }

    public void removeUpdate(DocumentEvent e)
    {
        presenter.pcs.firePropertyChange("instrFilter", null, presenter.component.instrTextField.getText());
        presenter.pcs.firePropertyChange("updateFilter", false, true);
    }

    final  TableController presenter;

    InstrFilterDocumentListener(TableController instrumentfilterpresenter)
    {
        presenter = instrumentfilterpresenter;
    }
}
