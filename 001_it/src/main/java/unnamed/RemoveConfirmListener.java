package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class RemoveConfirmListener implements PropertyChangeListener {
    final GroupPanelHolder panel;

    RemoveConfirmListener(GroupPanelHolder aPanel) {
        panel = aPanel;
    }

    /**
     * Acts only once the pane has a real answer. A null value or UNINITIALIZED_VALUE means the
     * user has not chosen yet. Yes removes the entry for the selected row; any other answer
     * re-enables the owner and brings it to the front.
     */
    public void propertyChange(PropertyChangeEvent be) {
        if (be.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) &&
                be.getNewValue() != null) {
            Object result = be.getNewValue();
            if (result != JOptionPane.UNINITIALIZED_VALUE) {
                if (((Integer) result).intValue() == JOptionPane.YES_OPTION) {
                    // Only the single selected row is removed, even if several rows are selected.
                    int row = panel.panel.table.getSelectedRow();
                    Object key = panel.panel.table.getRowController().convertRowViewToRowKey(row);
                    panel.panel.owner.getService().removeEntry(panel.panel.memberCode, (String)key);
                } else {
                    panel.panel.owner.setEnabled(true);
                    panel.panel.owner.toFront();
                }
            }
        }
    }
}
