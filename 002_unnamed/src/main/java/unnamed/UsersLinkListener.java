/*
 * On activation of the users link, ignoring hover events, hands the panel's current group to the
 * owner's updateGroupNode.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class UsersLinkListener implements HyperlinkListener {
    final GroupNodePanel panel;

    UsersLinkListener(GroupNodePanel panel) {
        this.panel = panel;
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            panel.owner.updateGroupNode(panel.group);
    }
}
