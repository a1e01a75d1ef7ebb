package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: OperatorPanel</p>
 * <p>Description: listener invocato dal JMenuItem. Carica l'ID dalla tabella mediante la SelectedRow,
 * e chiama la funzione del tool grafico per l'invio del messaggio di remove. La funzione ? preceduta da un JDialog
 * che mostra la richiesta di conferma e salva la scelta dell'operatore.
 * </p>
 */
class RemoveOperatorListener implements ActionListener
{
    /**
     * Asks for confirmation; the deletion itself happens in RemoveConfirmListener4.
     */
    final OperatorPanel panel;

    RemoveOperatorListener(OperatorPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The listener watches the returned dialog component for its "value" property changes.
        this.panel.owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(this.panel.toolId,"CONFIRM_DIALOG_DELETE"))
                                  .addPropertyChangeListener(new RemoveConfirmListener4(this));
    }
}
