/*
 * Opens a progress dialog titled and labelled from the tool's resources, and stores it in
 * tool.progView for HideProgressView to dispose. The frame stays disabled while the dialog is up.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;

class ShowOperationProgress implements Runnable {
    final PositionsTool tool;
    ShowOperationProgress(PositionsTool param1) {
        tool=param1;
    }
        @Override
    public void run(){
            
            tool.progView = new ProgressDialog(tool.positionsToolFrame,ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"),
                                                            ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_OPERATION"));

            // The frame is disabled before the dialog is shown, so it is already locked when the
            // dialog appears.
            tool.positionsToolFrame.setEnabled(false);
            tool.progView.setVisible(true);        
    }
}
