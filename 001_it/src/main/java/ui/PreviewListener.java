package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Manager che avvia in un thread separato l'anteprima di stampa
 */
class PreviewListener implements ActionListener {

    final PrintPreviewFrame owner;

    PreviewListener(PrintPreviewFrame aOwner) {
        owner = aOwner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The preview is built on a new thread so that the window stays responsive while pages
        // render.
        PrintPreviewTask task = new PrintPreviewTask(this);
        new Thread(task).start();
    }
}
