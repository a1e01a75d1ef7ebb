/*
 * Runnable that, when run, builds a CustomMessageFrame with a "nothing to print" warning text, the
 * title Warning and the code 2.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.CustomMessageFrame;

class NothingToPrintWarningTask
implements Runnable {
    final TablePrinter printer;

    NothingToPrintWarningTask(TablePrinter printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        new CustomMessageFrame("Printer did not find anything to print", "Warning", 2);
    }
}
