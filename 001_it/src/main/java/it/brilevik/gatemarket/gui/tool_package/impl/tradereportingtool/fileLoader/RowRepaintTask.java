/*
 * Runnable that repaints one row of the owner's table, found by its key, and does nothing while
 * that table is null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

class RowRepaintTask
    implements Runnable {
  final String rowKey;
  final FileOtcPanel owner;

  RowRepaintTask(FileOtcPanel owner, String rowKey) {
    this.owner = owner;
    this.rowKey = rowKey;
  }

  public void run() {
    if (owner.gTable != null)
      owner.gTable.repaintRow(rowKey);
  }
}
