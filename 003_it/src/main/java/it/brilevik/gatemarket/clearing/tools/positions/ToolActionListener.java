/*
 * Shows the positions tool frame whenever the action it is registered on fires, ignoring the
 * event's details.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolActionListener implements ActionListener {
    final PositionsTool tool;
    ToolActionListener(PositionsTool param1) {
        tool=param1;
    }
        @Override
    public void actionPerformed(ActionEvent evt){
            tool.showFrame();
        }

}
