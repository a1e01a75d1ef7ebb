/*
 * Button listener that passes true to the owner's setRunning, the same call MessageProcessor makes
 * when its queue runs dry.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopListener
    implements ActionListener {
  final FileOtcPanel owner;

  StopListener(FileOtcPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent evt) {
    owner.setRunning(true);
  }
}
