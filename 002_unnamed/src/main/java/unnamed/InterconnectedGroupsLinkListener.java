/*
 * Handles the interconnected-groups link of the member links panel. Only on ACTIVATED does it pass
 * the panel's current member to the owner frame's updateMemberNode. Hover events are ignored.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class InterconnectedGroupsLinkListener implements HyperlinkListener {
  final MemberLinksPanel memberLinksPanel;

  InterconnectedGroupsLinkListener(MemberLinksPanel panel) {
    super();
    this.memberLinksPanel = panel;
  }

  public void hyperlinkUpdate(HyperlinkEvent e) {
    if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      this.memberLinksPanel.owner.updateMemberNode(memberLinksPanel.member);
    }
  }
}
