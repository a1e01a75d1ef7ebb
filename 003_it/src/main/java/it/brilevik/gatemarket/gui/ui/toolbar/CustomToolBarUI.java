/*
 * Toolbar look-and-feel delegate that makes the floating window resizable and keeps a reference to
 * it.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import javax.swing.JDialog;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.plaf.basic.BasicToolBarUI;

public class CustomToolBarUI extends BasicToolBarUI {
  private JDialog floatingDialog;

  protected RootPaneContainer createFloatingWindow(JToolBar toolBar) {
    // getFloatingDialog returns the dialog made by the latest call, or null until this method has
    // run.
    floatingDialog = (JDialog) super.createFloatingWindow(toolBar);
    floatingDialog.setResizable(true);
    return floatingDialog;
  }

  public JDialog getFloatingDialog() {
    return floatingDialog;
  }
}
