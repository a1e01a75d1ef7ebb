package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Manager che cambia la pagina di anteprima alla precedente
 */
class launcher_PreviousPageListener implements ActionListener {

    final launcher_PrintPreviewFrame owner;

    launcher_PreviousPageListener(launcher_PrintPreviewFrame aOwner) {
        owner = aOwner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Moving back always makes a next page available again.
        owner.printPreview.movePage(-1);
        owner.btNextPage.setEnabled(true);
        owner.updatePageLabel();
        // Page 0 is the first page, so the back button is disabled there.
        if (owner.printPreview.getPage() == 0) {
            owner.btPreviousPage.setEnabled(false);
        }
    }
}
