/*
 * Listener that reopens the assignment tool frame through showFrame on every action event.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    final AssignmentTool tool;
    RefreshActionListener(AssignmentTool tool) {
        this.tool = tool;
    }
    public void actionPerformed(ActionEvent e) {
        tool.showFrame();
    }
}
