/*
 * Resets the owning frame's tree filter when the connections link of a ServiceShortcutPanel is
 * activated.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class ConnsLinkListener
		implements HyperlinkListener
{
	final ServiceShortcutPanel panel;

	ConnsLinkListener(ServiceShortcutPanel serviceshortcutpanel)
	{
		super();
		panel = serviceshortcutpanel;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent evt)
	{

		// Only ACTIVATED counts; the ENTERED and EXITED hover events pass without effect.
		if (evt.getEventType() == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED)
		{
			panel.owner.resetTreeFilter();
		}


	}
}
