/*
 * Option pane listener that, once the user confirms, subscribes each table row that was chosen
 * when the question was asked, resolving each row to its key first.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class RowSubscribeListener implements PropertyChangeListener {
    /**
     * View row indices captured at construction. They are converted to model rows only when the
     * answer arrives.
     */
    final int[] rowIndices;
    final InstrumentGroupPanel dialog;

    RowSubscribeListener(InstrumentGroupPanel instrumentGroupPanel, int[] rowIndices) {
        this.dialog = instrumentGroupPanel;
        this.rowIndices = rowIndices;
    }

    @Override // java.beans.PropertyChangeListener
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Option 0 is the confirming choice of the option pane
        if (propertyChangeEvent.getPropertyName().equals("value") && propertyChangeEvent.getNewValue() != null && propertyChangeEvent.getNewValue() != JOptionPane.UNINITIALIZED_VALUE && ((Integer) propertyChangeEvent.getNewValue()).intValue() == 0) {
            for (int i = 0; i < this.rowIndices.length; i++) {
                int modelRow = this.dialog.table.getRowController().toModelRow(this.rowIndices[i]);
                // A row that no longer maps to the model gives -1 and is skipped. Each other row
                // is subscribed by its key with the value 2.
                if (modelRow != -1) {
                    String rowKey = (String) this.dialog.tableModel.getRowKey(modelRow);
                    this.dialog.subscribe(rowKey, 2);
                }
            }
        }
    }
}
