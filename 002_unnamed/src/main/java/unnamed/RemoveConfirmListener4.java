package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * <p>Title: OperatorPanel</p>
 * <p>Description: PropertyChangeListener del confirmDialog invocato dal pulsante REMOVE del bottone popup.
 * In caso positivo, richiama la funzione per l'invio del messaggio di remove
 * </p>
 */
class RemoveConfirmListener4 implements PropertyChangeListener
{
    /**
     * Handles the confirmation answer; only option 0 deletes.
     */
    final RemoveOperatorListener removeListener;

    RemoveConfirmListener4(RemoveOperatorListener removeListener)
    {
        this.removeListener = removeListener;
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        // Ignores other properties, and the null or uninitialized value set while the pane resets.
        if (e.getPropertyName().equals("value") &&
            (e.getNewValue() != null) &&
            (e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE))
            if (((Integer)e.getNewValue()).intValue() == 0)
            {
                //KILL OPERATOR --> passa la key identificativa identificata tramite la table!!
                int row = this.removeListener.panel.table.getSelectedRow();
                String key = (String) this.removeListener.panel.tableModel.getRowKey(row);
                String marketName = (String) this.removeListener.panel.tableModel.getValueAt(key, "2");
                this.removeListener.panel.owner.getTool().removeMarketOperator(this.removeListener.panel.memberCode,key,marketName);

            }
            else //ANNULLATO
            {
                //abilitazione della MainFrame
                this.removeListener.panel.owner.setEnabled(true);
                this.removeListener.panel.owner.toFront();
            }
    }
}
