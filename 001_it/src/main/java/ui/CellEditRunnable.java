/*
 * Runnable that starts editing row 5, column 1 of its CheckerPropertyTable when run.
 */
package ui;

class CellEditRunnable implements Runnable {
    final CheckerPropertyTable valueEditor;
    CellEditRunnable(final CheckerPropertyTable value1){
        super();
        valueEditor=value1;
    }
    public void run() {
                valueEditor.editCellAt(5,1); }
}
