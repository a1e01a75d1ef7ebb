/*
 * Moves the print preview back one page, re-enables the next-page button, updates the page label
 * and disables the previous-page button at the first page.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Manager che cambia la pagina di anteprima alla precedente
 */
class PreviousPageListener implements ActionListener {

    final PrintPreviewFrame owner;

    PreviousPageListener(PrintPreviewFrame aOwner) {
        owner = aOwner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.printPreview.turnPage(-1);
        owner.btNextPage.setEnabled(true);
        owner.updatePageLabel();
        // Pages are counted from zero, so page 0 is the first page.
        if (owner.printPreview.getCurrentPage() == 0) {
            owner.btPreviousPage.setEnabled(false);
        }
    }
}
