package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/** Popup > Remove: the selected theoretical trades go and the projection is redone. */
class RemoveRowListener implements ActionListener {

    final AvgPriceSimulatorDialog dialog;

    RemoveRowListener(AvgPriceSimulatorDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        int[] rows = dialog.gTable.getSelectedRows();
        List keys = new ArrayList();
        for (int i = 0; i < rows.length; i++)
            keys.add(dialog.gTable.getRowController().convertRowViewToRowKey(rows[i]));
        for (int i = 0; i < keys.size(); i++)
            dialog.model.removeRow(keys.get(i));
        dialog.recalculateTheoretical();
    }
}
