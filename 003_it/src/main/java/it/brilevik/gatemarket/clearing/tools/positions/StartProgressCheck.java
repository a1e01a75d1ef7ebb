package it.brilevik.gatemarket.clearing.tools.positions;

import java.util.Collection;

import javax.swing.JOptionPane;

import unnamed.Messages2;
import unnamed.ProgressDialog;

/**
 * Same pending check as StartProgressWithMarketCheck: progress dialog when non-empty, otherwise a
 * not-valid info message.
 */
class StartProgressCheck implements Runnable {
    final Collection pending;
    final  PositionsTool tool;
    StartProgressCheck(PositionsTool param1, Collection param2) {
        this.tool = param1;
        pending=param2;
    }
    public void run(){

        // An empty collection shows an info message and leaves the frame enabled.
        if (!pending.isEmpty()) {
            tool.progView = new ProgressDialog(tool.positionsToolFrame, Messages2.getString(tool.getLogger().getLocale(), "PROGRESS_VIEW_TITLE"),
                    Messages2.getString(tool.getLogger().getLocale(),"PROGRESS_VIEW_MESSAGE"));
            tool.positionsToolFrame.setEnabled(false);
            tool.progView.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(tool.positionsToolFrame,
                    Messages2.getString(tool.getLogger().getLocale(),"INFO_MARKET_NOT_VALID"),
                    Messages2.getString(tool.getLogger().getLocale(), "MAIN_FRAME_TITLE"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
