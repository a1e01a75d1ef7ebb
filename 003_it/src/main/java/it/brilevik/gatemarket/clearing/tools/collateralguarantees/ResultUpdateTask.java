/*
 * Runnable that applies one NotifyCollateralGuarantees message on the event thread. Any data is
 * parsed into properties and added to the panel as a row. When finished is set, the progress
 * dialog is closed and the frame is re-enabled and raised; one message can do both.
 */
package it.brilevik.gatemarket.clearing.tools.collateralguarantees;

import it.brilevik.gatemarket.util.PropertyParser;

import java.util.Properties;

import unnamed.Constants;

class ResultUpdateTask implements Runnable {
    final String data;
    final boolean finished;
    final CollateralGuaranteesTool tool;

    ResultUpdateTask(CollateralGuaranteesTool tool, String data, boolean finished) {
        this.tool = tool;
        this.data = data;
        this.finished = finished;
    }

    @Override
    public void run() {
        if (this.data != null) {
            Properties p = PropertyParser.parse(this.data, Constants.FIELD_SEPARATOR);
            CollateralGuaranteesPanel panel = tool.collateralGuaranteesToolFrame.getCollateralGuaranteesToolPanel();
            panel.loadData(p, panel.getID());
        }
        if (this.finished) {
            tool.progView.dispose();
            tool.collateralGuaranteesToolFrame.setEnabled(true);
            tool.collateralGuaranteesToolFrame.toFront();
        }
    }
}
