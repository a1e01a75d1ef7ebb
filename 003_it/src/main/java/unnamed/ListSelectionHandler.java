package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handler dei cambiamenti sulle liste
 */
class ListSelectionHandler implements ListSelectionListener
{
    final ColumnListsPanel panel;
    /**
     * Forwards every selection change of a ColumnList to the owning panel.
     */
    ListSelectionHandler(ColumnListsPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // controlla quale lista ha cambiato la selezione
        ColumnList list = ((ColumnList) e.getSource());
        panel.listSelectionChanged(list);
    }
}
