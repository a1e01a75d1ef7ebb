package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** The orders book's filter dialog: OK filters the book by the descriptions typed; either answer closes it. */
class FilterPatternListener implements PropertyChangeListener {

    final OrdersBookViewComponent view;

    FilterPatternListener(OrdersBookViewComponent view) {
        this.view = view;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (!JOptionPane.VALUE_PROPERTY.equals(evt.getPropertyName()) || evt.getNewValue() == JOptionPane.UNINITIALIZED_VALUE) {
            return;
        }
        JOptionPane pane = (JOptionPane) evt.getSource();
        if (Integer.valueOf(JOptionPane.OK_OPTION).equals(evt.getNewValue())) {
            Object input = pane.getInputValue();
            view.setFilter(input == JOptionPane.UNINITIALIZED_VALUE ? null : (String) input);
        }
        Window dialog = SwingUtilities.getWindowAncestor(pane);
        if (dialog != null) {
            dialog.dispose();
        }
        Utils.setComponentEnabledOnEdt(view.component, true);
    }
}
