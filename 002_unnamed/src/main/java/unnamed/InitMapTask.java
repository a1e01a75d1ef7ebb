/*
 * Shows the desk manager's frames, then replaces its pending frame map with a new empty one.
 */
package unnamed;

class InitMapTask implements Runnable {
  final DeskManager deskManager;

  InitMapTask(DeskManager deskManager) {
    this.deskManager = deskManager;
  }

  public void run() {
    deskManager.setFramesVisible(true);
    deskManager.pendingFrames = new ToolFrameMap(this);
  }
}
