/*
 * Menu action, attached by ExerciseRequestTool.initialize to the BY_POSITIONS item, that opens the
 * by-positions frame, creating it on first use.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowByPositionsListener implements ActionListener {
    final ExerciseRequestTool tool;

    ShowByPositionsListener(ExerciseRequestTool tool) {
        this.tool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        tool.openPositionsFrame();
    }
}
