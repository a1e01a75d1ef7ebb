/*
 * Clears the owning frame's tree filter when the system link of a ServiceShortcutPanel is
 * activated; hover events are ignored.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class SystemInfoLinkListener
		implements HyperlinkListener
{
	final ServiceShortcutPanel panel;

	SystemInfoLinkListener(ServiceShortcutPanel serviceshortcutpanel)
	{
		super();
		panel = serviceshortcutpanel;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent evt)
	{

		if (evt.getEventType() == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED)
		{
			panel.owner.clearTreeFilter();
		}


	}
}
