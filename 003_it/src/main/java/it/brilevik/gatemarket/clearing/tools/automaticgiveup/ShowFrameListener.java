/*
 * Menu action that opens the tool window through showFrame, which builds the window on the first
 * call and reshows it afterwards.
 */
package it.brilevik.gatemarket.clearing.tools.automaticgiveup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFrameListener implements ActionListener {

    final AutomaticGiveUpTool tool;

    ShowFrameListener(AutomaticGiveUpTool tool) {
        this.tool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        tool.showFrame();
    }
}
