package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import javax.swing.SwingUtilities;

/** Runs when the classes and templates are loaded at start: the tool is enabled and its start ends. */
class TemplateLoadCallback implements Runnable {
    final StgyTool tool;
    final int[] templateIds;

    TemplateLoadCallback(StgyTool tool, int[] templateIds) {
        this.tool = tool;
        this.templateIds = templateIds;
    }

    public void run() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tool.setToolEnabled(true);
            }
        });
    }
}
