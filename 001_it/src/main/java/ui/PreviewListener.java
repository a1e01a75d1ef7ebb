package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Manager che avvia in un thread separato l'anteprima di stampa
 */
class launcher_PreviewListener implements ActionListener {

    final launcher_PrintPreviewFrame owner;

    launcher_PreviewListener(launcher_PrintPreviewFrame aOwner) {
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
