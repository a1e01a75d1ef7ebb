/*
 * Moves the print preview forward one page, re-enables the previous-page button, updates the page
 * label and disables the next-page button on the last page.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Manager del pulsante che cambia la pagina di anteprima alla successiva
 */
class NextPageListener implements ActionListener {

    final PrintPreviewFrame owner;

    NextPageListener(PrintPreviewFrame aOwner) {
        owner = aOwner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.printPreview.turnPage(1);
        owner.btPreviousPage.setEnabled(true);
        owner.updatePageLabel();
        // Pages are counted from zero, so with 5 pages the button is disabled once the current
        // page reaches 4.
        if (owner.printPreview.getCurrentPage() == owner.printPreview.getBook().getNumberOfPages() - 1) {
            owner.btNextPage.setEnabled(false);
        }
    }

}
