/*
 * Runnable whose only step is asking the owner panel to queue its ready rows.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

class StatusRefreshTask implements Runnable{
  final FileOtcPanel owner;

  StatusRefreshTask(FileOtcPanel owner){
    this.owner = owner;
  }

  public void run(){
    owner.queueReadyRows();
  }
}
