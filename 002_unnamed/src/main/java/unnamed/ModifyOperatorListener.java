package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: OperatorPanel</p>
 * <p>Description: listener che chiama la funzione per la modifica dell'operator. Tale funzione trova l'operator
 * da modificare nella tabella mediante la selectedRow, quindi popola l'oggetto operator, poi chiama la funzione
 * del tool grafico per l'apertura dell'OperatorDialog in modalit? modify </p>
 */
class ModifyOperatorListener implements ActionListener
{
    /**
     * Rebuilds the grant from the selected row and opens the modify dialog for the panel's current
     * member.
     */
    final OperatorPanel panel;

    ModifyOperatorListener(OperatorPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The popup selects the clicked row first. With no selection, row is -1.
        int row = this.panel.table.getSelectedRow();
        String key = (String) panel.tableModel.getRowKey(row);
        String description = (String) this.panel.tableModel.getValueAt(key, "1");
        String marketName = (String) this.panel.tableModel.getValueAt(key, "2");
        this.panel.owner.showModifyOperatorDialog(this.panel.memberCode,
                                                 new Grant(key,description,marketName));
    }
}
