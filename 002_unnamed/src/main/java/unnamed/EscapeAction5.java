package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Esc closes the history dialog.
 */
class EscapeAction5 extends AbstractAction
{

    EscapeAction5(TransactionHistoryDialog2 poHFR, String poName)
    {
        super(poName);
        gFEW = poHFR;
    }

    @Override
    public void actionPerformed(ActionEvent poAE)
    {
        gFEW.dispose();
    }

    final TransactionHistoryDialog2 gFEW;
}
