package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JOptionPane;

/** Tells the user that the saved monitor settings could not be read; the tool starts without them. */
class InquireFailureNotifier implements Runnable {
    final StgyTool tool;
    final ToolIdentifier unit;

    InquireFailureNotifier(StgyTool tool, ToolIdentifier unit) {
        this.tool = tool;
        this.unit = unit;
    }

    public void run() {
        JOptionPane.showMessageDialog(null, StgyTool.getI18NString(tool.getToolUnit(), "USER_SETTINGS_ERROR"),
                StgyTool.getI18NString(tool.getToolUnit(), "WARNING"), JOptionPane.WARNING_MESSAGE);
    }
}
