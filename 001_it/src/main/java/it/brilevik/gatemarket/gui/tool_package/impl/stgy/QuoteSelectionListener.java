package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

/** The state of the classes' subscription, shown by the class model. */
class QuoteSelectionListener implements Runnable {
    final StgyTool tool;
    final String status;

    QuoteSelectionListener(StgyTool tool, String status) {
        this.tool = tool;
        this.status = status;
    }

    public void run() {
        tool.refreshClassModel(status);
    }
}
