/*
 * Loops forever, writing "UP" plus a counter into a random cell of the TreeTest model every 200
 * ms.
 */
package test;

class TreeRandomValueWriter implements Runnable {

  int counter;

  final TreeTest owner;

  TreeRandomValueWriter(TreeTest owner) {
    this.owner = owner;
    counter = 0;
  }

  @Override
  public void run() {
    while (true) {
      try {
        Thread.sleep(200);
      } catch (InterruptedException ie) {
        ie.printStackTrace();
      }
      int col = (int) (Math.random() * owner.cols.length) - 1;
      if (col < 1) {
        col = 3;
      }
      // Subtracting 1 inside the cast gives a range of -1 up to rowCount-1. For example, 4 rows
      // yield indices 0 to 2, and -1 becomes 0.
      int row = (int) (Math.random() * owner.table.getRowCount() - 1);
      if (row == -1) {
        row = 0;
      }

      owner.model.setValueAt("UP" + counter, row, col);
      counter++;
    }
  }
}
