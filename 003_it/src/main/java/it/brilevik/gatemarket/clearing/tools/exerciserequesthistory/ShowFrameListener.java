/*
 * Menu action listener that initialize installs. Each click calls showFrame, which sets the frame
 * up on its first call.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequesthistory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFrameListener implements ActionListener {

    final ExerciseRequestHistoryTool tool;

    ShowFrameListener(ExerciseRequestHistoryTool tool) {
        this.tool = tool;
    }

    public void actionPerformed(ActionEvent e) {
        tool.showFrame();
    }

}
