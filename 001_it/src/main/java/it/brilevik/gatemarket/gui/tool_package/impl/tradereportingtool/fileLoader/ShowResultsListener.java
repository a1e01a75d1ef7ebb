/*
 * Button listener whose only action is calling reloadTable on the owner panel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowResultsListener
    implements ActionListener {
  final FileOtcPanel owner;

  ShowResultsListener(FileOtcPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent evt) {
    owner.reloadTable();
  }

}
