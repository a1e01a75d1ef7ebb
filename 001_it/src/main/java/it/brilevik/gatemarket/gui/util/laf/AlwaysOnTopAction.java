package it.brilevik.gatemarket.gui.util.laf;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keeps the window of the given title pane above the others, or stops doing so.
 */
public class AlwaysOnTopAction extends AbstractAction {
  final UndecTitlePane t;

  public AlwaysOnTopAction(UndecTitlePane ttp) {
    super();
    t = ttp;
  }

  public void actionPerformed(ActionEvent evt) {
    Window window = t.getWindow();
    if (window != null) {
      window.setAlwaysOnTop(!window.isAlwaysOnTop());
      t.alwaysOnTopButton.setSelected(window.isAlwaysOnTop());
    }
  }
}
