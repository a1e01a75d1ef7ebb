/*
 * When run, starts editing the row for a stored item in the panel's function-instance section.
 */
package ui;

class FuncInstAddTask implements Runnable {
    FuncInstAddTask(CheckerPropsPanel panel,final Object item) {
        super();
        this.panel=panel;
        this.item=item;
    }

    @Override
    public void run() {
        panel.innerFuncInsts.startEditingRow(item);
    }

    final CheckerPropsPanel panel;
    final Object item;
}
