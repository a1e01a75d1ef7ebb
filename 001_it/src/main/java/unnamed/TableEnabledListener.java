package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The date and amount table switched on or off: an edit under way in a switched-off table is
 * dropped, and the yield follows the pairs the table still gives.
 */
class TableEnabledListener implements PropertyChangeListener {

    final SubscriptionParamsPanel panel;

    TableEnabledListener(SubscriptionParamsPanel panel) {
        this.panel = panel;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (!panel.jTable_DateAmount.isEnabled() && panel.jTable_DateAmount.isEditing()) {
            panel.jTable_DateAmount.getCellEditor().cancelCellEditing();
        }
        panel.updateYieldEnabled();
    }
}
