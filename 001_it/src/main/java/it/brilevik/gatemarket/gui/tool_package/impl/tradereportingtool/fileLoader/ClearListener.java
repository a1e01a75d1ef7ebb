/*
 * Button listener whose only action is calling showProcessing on the owner panel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener
    implements ActionListener {
  final FileOtcPanel owner;

  ClearListener(FileOtcPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent evt) {
    owner.showProcessing();
  }
}
