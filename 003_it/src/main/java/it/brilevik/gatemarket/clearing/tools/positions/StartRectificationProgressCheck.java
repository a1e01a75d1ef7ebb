/*
 * Guards the start of rectification progress. Pending work opens a progress dialog and disables
 * the frame; an empty collection shows an informational invalid-market message instead.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import java.util.Collection;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;

class StartRectificationProgressCheck implements Runnable {
    final Collection pending;
    final  PositionsTool tool;
    StartRectificationProgressCheck(PositionsTool param1, Collection param2) {
        this.tool = param1;
        pending=param2;
    }
    public void run(){

        // The collection reference is kept as given and tested only for emptiness at run time; a
        // null collection would throw here.
        if (!pending.isEmpty()) {
            tool.progView = new ProgressDialog(tool.positionsToolFrame, ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"),
                    ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"PROGRESS_VIEW_MESSAGE"));
            tool.positionsToolFrame.setEnabled(false);
            tool.progView.setVisible(true);
        } else {
            // This path keeps the frame enabled and leaves tool.progView unchanged.
            JOptionPane.showMessageDialog(tool.positionsToolFrame,
                    ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"INFO_MARKET_NOT_VALID"),
                    ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
