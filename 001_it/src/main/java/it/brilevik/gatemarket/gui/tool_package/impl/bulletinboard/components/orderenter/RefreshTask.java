/*
 * Runnable that calls the tool's sendOrder with the flag fixed at construction, so the call can
 * run later as a task.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

class RefreshTask implements Runnable {

  final boolean flag;
  final OrderEntryTool tool;

  RefreshTask(OrderEntryTool aTool, boolean aFlag) {
    this.tool = aTool;
    this.flag = aFlag;
  }

  @Override
  public void run() {
    tool.sendOrder(flag);
  }

}
