package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import javax.swing.JOptionPane;

import unnamed.Messages2;

/**
 * Confirms that a single delete succeeded. A batch never reaches this dialog.
 */
class ShowExecutedMessageRunnable implements Runnable {

    final ExerciseRequestHistoryTool tool;

    ShowExecutedMessageRunnable(ExerciseRequestHistoryTool tool) {
        this.tool = tool;
    }

    public void run() {
        JOptionPane.showMessageDialog(tool.exerciseRequestHistoryToolFrame, Messages2.getString(tool.getLogger().getToolName(), "INFO_MESSAGE_EXECUTED"), Messages2.getString(tool.getLogger().getToolName(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
    }

}
