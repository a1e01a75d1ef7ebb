package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The detail frame's Compile: the class is checked and sent to the strategy server. */
class CompileAction implements ActionListener {
    final StgyEditFrame frame;

    CompileAction(StgyEditFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.compileClass();
    }
}
