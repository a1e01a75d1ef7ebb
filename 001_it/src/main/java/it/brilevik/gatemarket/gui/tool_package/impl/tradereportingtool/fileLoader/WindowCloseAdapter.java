/*
 * Turns a window-closing request into doClick on editorDialog.ok, so closing the window runs the
 * same action listeners as that button.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {

  WindowCloseAdapter(EditorDialog editorDialog) {
    this.editorDialog = editorDialog;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    editorDialog.ok.doClick();
  }
 
  private final EditorDialog editorDialog;

}
