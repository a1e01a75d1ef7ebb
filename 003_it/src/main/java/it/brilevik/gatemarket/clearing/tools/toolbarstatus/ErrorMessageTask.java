package it.brilevik.gatemarket.clearing.tools.toolbarstatus;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

/**
 * Task che mostra un messaggio di errore all'utente.
 */
class ErrorMessageTask implements Runnable {
  final String message;
  final String title;
  final ToolbarStatusTool tool;

  ErrorMessageTask(ToolbarStatusTool tool,String message,String title) {
    this.tool = tool;
    this.message = message;
    this.title = title;

  }

  /**
   * Mostra la finestra di dialogo con il messaggio di errore.
   */
  public void run() {
    // A null parent centres the dialog on the screen; the title is the general error prefix
    // followed by the given title.
    JOptionPane.showMessageDialog(
        null,
        message,
        ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + title,
        JOptionPane.ERROR_MESSAGE);

  }
}
