/*
 * Forwards only activation of a hyperlink to the owning panel's owner, opening the URL fixed at
 * construction rather than the event's own link.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class LinkHyperlinkListener implements HyperlinkListener {
	
	final String url;
	final LinkPanel owner;

	LinkHyperlinkListener (LinkPanel owner, String url)
	{
		this.owner = owner;
		this.url = url;
	}
	
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            owner.owner.openLink (url);
        }
    }
    

}
