package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * On activation, hands the current member to the owner's updateMemberNode.
 */
class InterconnectedGroupsLinkListener implements HyperlinkListener {
  final MemberLinksPanel this$0;

  InterconnectedGroupsLinkListener(MemberLinksPanel panel) {
    super();
    this.this$0 = panel;
  }

  public void hyperlinkUpdate(HyperlinkEvent e) {
    // Only clicks count; hover enter and exit events are ignored.
    if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      this.this$0.owner.updateMemberNode(this$0.member);
    }
  }
}
