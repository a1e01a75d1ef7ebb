/*
 * Handles the print item of PrintPreviewMenuItem by closing the popup menu, then clearing the
 * split table's filters.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewMenuListener implements ActionListener
{

    final PrintPreviewMenuItem ppmi;

    PreviewMenuListener(PrintPreviewMenuItem parent)
    {
        ppmi = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        ppmi.hidePopup();

        ppmi.getSplitTable().clearFilters();
    }

}
