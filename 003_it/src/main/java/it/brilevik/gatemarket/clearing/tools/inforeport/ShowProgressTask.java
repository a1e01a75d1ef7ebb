package it.brilevik.gatemarket.clearing.tools.inforeport;

/**
 * It is used to block the main frame and display the progress
 * view
 */
class ShowProgressTask implements Runnable {

    final InfoReportTool tool;

    ShowProgressTask(InfoReportTool irt) {
        tool = irt;
    }

    /**
     * The frame is disabled before the progress view appears so the user cannot act while waiting.
     */
    public void run() {

        tool.infoReportToolFrame.setEnabled(false);
        tool.progView.setVisible(true);
    }
}
