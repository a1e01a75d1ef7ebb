/*
 * Runnable queued on the event thread by the tool's inquire-notify callback. Depending on hasErr,
 * it closes the progress dialog and shows info in an error dialog titled with the general error
 * text plus the request name. It then re-enables the frame and brings it to the front.
 */
package it.brilevik.gatemarket.clearing.tools.collateralguarantees;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class ErrorDialogTask implements Runnable {
    final boolean hasErr;
    final String info;
    final String requestName;
    final CollateralGuaranteesTool tool;

    ErrorDialogTask(CollateralGuaranteesTool tool, boolean hasErr, String info, String requestName) {
        this.tool = tool;
        this.hasErr = hasErr;
        this.info = info;
        this.requestName = requestName;
    }

    @Override
    public void run() {
        if (!this.hasErr) {
            tool.progView.dispose();
            JOptionPane.showMessageDialog(tool.collateralGuaranteesToolFrame, this.info,
                    ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + this.requestName, JOptionPane.ERROR_MESSAGE);
            tool.collateralGuaranteesToolFrame.setEnabled(true);
            tool.collateralGuaranteesToolFrame.toFront();
        }
    }
}
