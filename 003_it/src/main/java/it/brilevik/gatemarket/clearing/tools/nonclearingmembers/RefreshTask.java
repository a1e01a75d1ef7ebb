/*
 * Runnable that first resets and removes the frame's market tabs, then re-adds the enabled markets
 * and their members from the clearing data store.
 */
package it.brilevik.gatemarket.clearing.tools.nonclearingmembers;

class RefreshTask
    implements Runnable {
  final NonClearingMembersTool tool;

  RefreshTask(NonClearingMembersTool nonClearingMembersTool) {
    this.tool = nonClearingMembersTool;
  }

  @Override
  public void run() {
    tool.nonClearingMembersToolFrame.rebuildPanels(true);

    // Fill in the interface
    tool.refreshMembers();
  }
}
