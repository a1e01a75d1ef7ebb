package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class UsersLinkListener implements HyperlinkListener {
    final GroupNodePanel panel;

    UsersLinkListener(GroupNodePanel panel) {
        this.panel = panel;
    }

    public void hyperlinkUpdate(HyperlinkEvent hyperlinkevent) {
        // Reacts only to link activation. It hands the panel's current group to the owner.
        if(hyperlinkevent.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            panel.owner.updateGroupNode(panel.group);
    }
}
