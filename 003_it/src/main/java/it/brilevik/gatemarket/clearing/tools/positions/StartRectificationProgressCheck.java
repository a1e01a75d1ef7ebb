package it.brilevik.gatemarket.clearing.tools.positions;

import java.util.Collection;

import javax.swing.JOptionPane;

import unnamed.Messages2;
import unnamed.ProgressDialog;

/**
 * Rectification variant of the progress start; the logic is identical to StartProgressCheck.
 */
class StartRectificationProgressCheck implements Runnable {
    final Collection pending;
    final  PositionsTool tool;
    StartRectificationProgressCheck(PositionsTool param1, Collection param2) {
        this.tool = param1;
        pending=param2;
    }
    public void run(){

        // Only pending work opens the dialog, since otherwise nothing would close it and the frame
        // would stay disabled.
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
