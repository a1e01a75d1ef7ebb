/*
 * Worker that keeps sending queued deal records through the owner until the owner's running flag
 * turns true.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

class MessageProcessor implements Runnable{
  final FileOtcPanel owner;

  MessageProcessor(FileOtcPanel owner){
    this.owner = owner;
  }

  public void run() {
    while (! owner.running)
      processNextMessage();
  }

  /**
   * A null queue sets the flag directly, and a null record ends the run through setRunning(true)
   * and endExecution. Errors are printed and the loop goes on.
   */
  private void processNextMessage(){
    try {
      if (owner.messages == null)
        owner.running = true;
      else{
        DealRecord dr = (DealRecord) owner.messages.getObject();
        if (dr != null)
          owner.sendRow(dr);
        else{
          owner.setRunning(true);
          owner.endExecution();
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

}
