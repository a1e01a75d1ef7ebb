/*
 * Dialog hosting a ContractTransferPanel for choosing contracts: the constructor builds and packs
 * it, loadItems resizes the window and hands the contract list to the panel, and both apply
 * methods forward results to the panel's addResult.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Date;
import java.util.List;

public class MultipleSelectionDialog2 extends BaseDialog
{


    /**
     * Class Constructor
     */
    public MultipleSelectionDialog2(final ToolHost parent, final String title, final boolean modal, final ToolWindow toolWindow,
                                    final boolean acceptMultipleSelection, final Date localAuthDate)
    {
        super(parent.getFrame(), title, modal);
        /* init TransferPanel */
        if (multipleSelectionDialogPanel == null)
        {
            multipleSelectionDialogPanel = new ContractTransferPanel(acceptMultipleSelection, toolWindow, this, localAuthDate);
        }
        /* add to Dialog */
        this.getContentPane().add(multipleSelectionDialogPanel);
        /* pack the dialog */
        this.pack();
    }

    /**
     * Feed the JGTable with the Contract List
     */
    @SuppressWarnings("rawtypes")
    public void loadItems(final List contractList, final String productId, final String product_local)
    {
        // Fixes the window at 1200 by 400 pixels, overriding the size chosen by pack, before the
        // rows are loaded.
        this.setSize(new Dimension(1200, 400));
        ((ContractTransferPanel) multipleSelectionDialogPanel).showContracts(contractList, productId, product_local);
    }


    public void applyOptions(final boolean chk, final String text, final int numberOfSelectedContracts)
    {
        multipleSelectionDialogPanel.addResult(chk, text, numberOfSelectedContracts);
    }

    public void applyOptionsAndFlag(final boolean combo, final String chk, final int numberOfSelectedContracts, final boolean b)
    {
        // Reorders the arguments: the last parameter b goes first, then combo, chk and the count.
        multipleSelectionDialogPanel.addResult(b, combo, chk, numberOfSelectedContracts);
    }
}
