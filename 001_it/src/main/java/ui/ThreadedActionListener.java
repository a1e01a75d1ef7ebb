package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Manager che esegue l'azione del pulsante in un thread separato
 */
class ThreadedActionListener implements ActionListener {

    final PrintPreviewFrame owner;

    ThreadedActionListener(PrintPreviewFrame aOwner) {
        owner = aOwner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The task runs on a new thread so that the button action does not block the Swing event
        // thread.
        EmptyRunnable task = new EmptyRunnable(this);
        new Thread(task).start();
    }
}
