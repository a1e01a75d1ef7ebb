package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Remove Quote: the member order window opens to remove the quote the user names (operation 2). */
class RemoveQuoteListener implements ActionListener {

    RemoveQuoteListener(OnBehalfOfTool tool) {
        this.tool = tool;
    }

    public void actionPerformed(ActionEvent e) {
        RemoveOrderListener.open(tool, 2);
    }

    final OnBehalfOfTool tool;
}
