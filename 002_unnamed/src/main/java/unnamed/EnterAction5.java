package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Enter closes the history dialog, the same as Esc.
 */
class EnterAction5 extends AbstractAction
{

    EnterAction5(TransactionHistoryDialog2 poFR, String poName)
    {
        super(poName);
        gFEW = poFR;
    }

    @Override
    public void actionPerformed(ActionEvent poAE)
    {
        gFEW.dispose();
    }

    final TransactionHistoryDialog2 gFEW;
}
