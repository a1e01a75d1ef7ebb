/*
 * Runs an endless background loop that writes "UP" plus a rising counter into a random cell of the
 * owner's model every 200 ms.
 */
package test;

class RandomValueWriter implements Runnable {

  int counter;

  final Test owner;

  RandomValueWriter(Test owner) {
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
      // The value is in the range -1 to cols.length-2, and anything below 1 becomes 3. For
      // example, with 5 columns, values -1 and 0 both go to 3.
      int col = (int) (Math.random() * owner.cols.length) - 1;
      if (col < 1) {
        col = 3;
      }
      int row = (int) (Math.random() * owner.table.getRowCount());
      if (row == -1) {
        row = 0;
      }

      owner.model.setValueAt("UP" + counter, row, col);

      counter++;
    }
  }
}
