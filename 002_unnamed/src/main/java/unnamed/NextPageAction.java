/*
 * Handles the next-page button by advancing the preview one page and re-enabling previous, since a
 * page now lies behind.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageAction implements ActionListener {

    final PrintPreviewFrame owner;

    NextPageAction(PrintPreviewFrame owner)
    {
        this.owner=owner;        
    }
    
    public void actionPerformed(ActionEvent e)
    {
        owner.previewPanel.turnPage(1);
        owner.btPreviousPage.setEnabled(true);
        owner.refreshState();
    }
}
