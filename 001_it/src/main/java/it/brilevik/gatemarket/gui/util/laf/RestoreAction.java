package it.brilevik.gatemarket.gui.util.laf;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Restores the frame of the given title pane from maximized or iconified.
 */
public class RestoreAction extends AbstractAction {
  final UndecTitlePane t;

  public RestoreAction(UndecTitlePane ttp) {
    super();
    t = ttp;
  }

  public void actionPerformed(ActionEvent evt) {
    t.restore();
  }
}
