package it.brilevik.gatemarket.gui.util.laf;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Iconifies the frame of the given title pane.
 */
public class IconifyAction extends AbstractAction {
  final UndecTitlePane t;

  public IconifyAction(UndecTitlePane ttp) {
    super();
    t = ttp;
  }

  public void actionPerformed(ActionEvent evt) {
    t.iconify();
  }
}
