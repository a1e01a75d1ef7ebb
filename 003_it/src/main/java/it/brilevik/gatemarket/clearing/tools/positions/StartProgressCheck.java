/*
 * Starts a progress dialog only when there is pending work. With an empty collection it instead
 * tells the user the market is not valid and leaves the frame enabled.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import java.util.Collection;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;

class StartProgressCheck implements Runnable {
    final Collection pending;
    final  PositionsTool tool;
    StartProgressCheck(PositionsTool param1, Collection param2) {
        this.tool = param1;
        pending=param2;
    }
    public void run(){

        // Only emptiness matters. The collection is read when run executes, not when the object is
        // built, so changes the caller makes in between are seen.
        if (!pending.isEmpty()) {
            tool.progView = new ProgressDialog(tool.positionsToolFrame, ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"),
                    ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"PROGRESS_VIEW_MESSAGE"));
            tool.positionsToolFrame.setEnabled(false);
            tool.progView.setVisible(true);
        } else {
            // On this path no dialog is created, the frame is not disabled, and tool.progView
            // keeps its previous value.
            JOptionPane.showMessageDialog(tool.positionsToolFrame,
                    ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"INFO_MARKET_NOT_VALID"),
                    ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
