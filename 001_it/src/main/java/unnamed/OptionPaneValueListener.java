/*
 * Listens on a JOptionPane and re-enables the host's component through QuotationHelper once the
 * pane holds a real answer.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.QuotationHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class OptionPaneValueListener implements PropertyChangeListener {
// ------------------------------ FIELDS ------------------------------

    final DerivativesTableTool host;

// --------------------------- Constructors ---------------------------

    OptionPaneValueListener(DerivativesTableTool host) {
        this.host = host;
    }

// ------------------------ Interface PropertyChangeListener ------------------------

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Ignores other properties, and the null or UNINITIALIZED_VALUE values the pane reports
        // before the user has chosen.
        if (evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) &&
                evt.getNewValue() != null && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            JOptionPane op = (JOptionPane) evt.getSource();
            // Detaches itself first, so the re-enable runs at most once per pane.
            op.removePropertyChangeListener(this);
            QuotationHelper.setEnabled(
                    host.component, true);
        }

    }
}
