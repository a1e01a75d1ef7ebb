package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Implementa il Listener per la chiusura del dialog da parte dell'utente
 * attraverso il bottone della barra del titolo della finestra
 */
class DialogCloseListener extends WindowAdapter {
  /**
   * The dialog carries the listener that is notified when the user closes it.
   */
  final MarketMessagesDialog dialog;
  DialogCloseListener(MarketMessagesDialog dialog) {
    this.dialog = dialog;
  }
  /**
   * Notifica la chiusura al listener del dialog.
   */
  public void windowClosing(WindowEvent e) {
    // Only the listener is notified; the dialog's DISPOSE_ON_CLOSE setting disposes the window.
    dialog.marketMessagesPropertyListener.onCloseRequested();
  }
}
