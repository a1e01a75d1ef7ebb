/*
 * When a link is activated, passes the URL stored at construction, not the event's, to the owning
 * frame's selectNode; enter and exit events do nothing.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class QuickLinkListener implements HyperlinkListener {
	final String linkUrl;
	
	final QuickLinkPane parent;
	
	QuickLinkListener(QuickLinkPane parent, String href) {
		this.parent = parent;
		this.linkUrl = href;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent event) {
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			parent.owner.selectNode(linkUrl);
		}
	}
}
