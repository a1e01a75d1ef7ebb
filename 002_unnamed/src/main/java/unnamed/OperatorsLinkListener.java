/*
 * Handles the operators link of the member links panel. Only on ACTIVATED does it pass the panel's
 * current member to the owner frame's selectMemberNode. Hover events are ignored.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class OperatorsLinkListener implements HyperlinkListener {
  final MemberLinksPanel memberLinksPanel;

  OperatorsLinkListener(MemberLinksPanel panel) {
    super();
    this.memberLinksPanel = panel;
  }

  public void hyperlinkUpdate(HyperlinkEvent e) {
    if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      this.memberLinksPanel.owner.selectMemberNode(memberLinksPanel.member);
    }
  }
}
