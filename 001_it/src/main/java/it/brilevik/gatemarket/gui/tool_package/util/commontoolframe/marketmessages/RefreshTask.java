/*
 * Runs one refresh on the owner only when its state is 0, then starts a one-shot 500 ms Swing
 * timer that reports back to the owner.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import javax.swing.Timer;

class RefreshTask implements Runnable {
  final EnterKeyListener owner;
  RefreshTask(EnterKeyListener owner) {
    this.owner = owner;
  }
  public void run() {
    if (owner.state == 0) {
      owner.refresh();
      owner.timer = new Timer(500, owner);
      owner.timer.setRepeats(false);
      owner.timer.start();
    }
  }
}
