/*
 * Handles the preview item of PrintPreviewMenuItem by closing the popup menu, then resetting the
 * split table's view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintMenuHideListener implements ActionListener
{

    final PrintPreviewMenuItem ppmi;

    PrintMenuHideListener(PrintPreviewMenuItem parent)
    {
        ppmi = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        ppmi.hidePopup();

        ppmi.getSplitTable().resetView();
    }
}
