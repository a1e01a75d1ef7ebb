package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.Color;

import javax.swing.JViewport;

/**
 * The trigger orders' ask viewport: it keeps the bid viewport's background, so both sides match.
 */
class SyncedViewport extends JViewport {

    SyncedViewport(SyncedScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    @Override
    public void setBackground(Color c) {
        // the JViewport constructor sets the look-and-feel colours before the pane and its owner exist
        if (scrollPane == null || scrollPane.owner == null || scrollPane.owner.scrollBidPane == null) {
            super.setBackground(c);
            return;
        }
        super.setBackground(scrollPane.owner.scrollBidPane.getViewport().getBackground());
    }

    final SyncedScrollPane scrollPane;
}
