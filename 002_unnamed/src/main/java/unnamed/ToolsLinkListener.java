/*
 * Reacts only to activation of the tools link, not to hover entry or exit, and passes the panel's
 * current group to the owner's addGroupNode.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class ToolsLinkListener implements HyperlinkListener {
    final GroupNodePanel panel;

    ToolsLinkListener(GroupNodePanel node) {
        panel = node;
    }

    public void hyperlinkUpdate (HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            panel.owner.addGroupNode(panel.group);
        }
    }
}
