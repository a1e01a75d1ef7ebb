/*
 * Handles the previous-page button by stepping the preview back one page and re-enabling next,
 * since a following page now exists.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousPageAction implements ActionListener {

    final PrintPreviewFrame owner;
    PreviousPageAction(PrintPreviewFrame owner)
    {
        this.owner=owner;        
    }
    
    public void actionPerformed(ActionEvent e)
    {
        owner.previewPanel.turnPage(-1);
        owner.btNextPage.setEnabled(true);
        owner.refreshState();
    }
}
