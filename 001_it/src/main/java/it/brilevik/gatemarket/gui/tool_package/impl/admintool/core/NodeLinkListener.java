/*
 * Links one grid tile to its tree node. When the link is activated, the panel's owner frame
 * selects that node.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.tree.DefaultMutableTreeNode;

class NodeLinkListener implements HyperlinkListener {

    final DefaultMutableTreeNode node;
    final DeskNodeGridPanel          panel;

    NodeLinkListener(final DeskNodeGridPanel panel,
                     final DefaultMutableTreeNode node) {
        this.panel = panel;
        this.node  = node;
    }

    @Override
    public void hyperlinkUpdate(final HyperlinkEvent e) {
        // Entered and exited events are ignored, and the event's URL is never read, so the target
        // is always the stored node.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            this.panel.owner.selectTreeNode(this.node);
        }
    }
}
