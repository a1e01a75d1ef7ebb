/*
 * Group panel that passes its arguments to AbstractGroupPanel and ignores any list handed to
 * showTraderGroups.
 */
package unnamed;

import java.util.List;

public class PlaceholderPanel extends AbstractGroupPanel
{
	@Override
	public void showTraderGroups(List traderGroupList)
	{
	}

	public PlaceholderPanel(TraderGroupsDialog dialog, String title, MemberEntry memberEntry, Application application, TraderGroupUser user)
	{
		super(dialog, title, memberEntry, application, user);
	}
}
