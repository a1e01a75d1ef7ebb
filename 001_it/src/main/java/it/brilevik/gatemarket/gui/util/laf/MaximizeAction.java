package it.brilevik.gatemarket.gui.util.laf;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Maximizes the frame of the given title pane.
 */
public class MaximizeAction extends AbstractAction {
  final UndecTitlePane t;

  public MaximizeAction(UndecTitlePane ttp) {
    super();
    t = ttp;
  }

  public void actionPerformed(ActionEvent evt) {
    t.maximize();
  }
}
