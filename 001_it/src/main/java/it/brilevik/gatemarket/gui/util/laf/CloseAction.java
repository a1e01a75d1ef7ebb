/*
 * Swing action that, when performed, calls close on the title pane given at construction.
 */
package it.brilevik.gatemarket.gui.util.laf;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CloseAction extends AbstractAction {
  final UndecTitlePane t;

  public CloseAction(UndecTitlePane ttp) {
    super();
    t = ttp;
  }

  public void actionPerformed(ActionEvent evt) {
    t.close();
  }
}
