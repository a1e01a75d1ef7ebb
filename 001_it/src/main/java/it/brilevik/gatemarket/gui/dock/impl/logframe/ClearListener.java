/*
 * Empties the log panel's table model when the clear button is pressed; the model then notifies
 * the table itself.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {

  final LogPanel logPanel;

  ClearListener(LogPanel logPanel) {
    this.logPanel = logPanel;
  }

  public void actionPerformed(ActionEvent e) {
    logPanel.dataModel.clearRows();
  }

}
