/*
 * Performs the same check as StartProgressCheck: a non-empty pending collection opens a progress
 * dialog and locks the frame, while an empty one shows the invalid-market notice.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import java.util.Collection;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;

class StartProgressWithMarketCheck implements Runnable {
    final Collection pending;
    final  PositionsTool tool;
    StartProgressWithMarketCheck(PositionsTool param1, Collection param2) {
        this.tool = param1;
        pending=param2;
    }
    public void run(){
                             
                                // For example, with two pending items the dialog opens with
                                // PROGRESS_VIEW_MESSAGE and replaces tool.progView. With none, an
                                // information box keyed INFO_MARKET_NOT_VALID appears under the
                                // frame title.
                                if (!pending.isEmpty()) {
                                    tool.progView = new ProgressDialog(tool.positionsToolFrame, ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"),
                                                                                                             ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"PROGRESS_VIEW_MESSAGE"));
                                    // The frame stays disabled until HideProgressView runs, which
                                    // needs the dialog stored just above.
                                    tool.positionsToolFrame.setEnabled(false);
                                    tool.progView.setVisible(true);
                                } else {
                                    // Nothing is stored or disabled on this path, so the frame
                                    // needs no later hide step to become usable.
                                    JOptionPane.showMessageDialog(tool.positionsToolFrame,
                                                                                ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"INFO_MARKET_NOT_VALID"),
                                                                                ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"),
                                                                                JOptionPane.INFORMATION_MESSAGE);
                                }
                            }
}
