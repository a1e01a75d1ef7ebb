/*
 * Member group panel that keeps the base behaviour unchanged, including the default no-member
 * message.
 */
package unnamed;

public class MemberGroupPanel extends AbstractGroupPanel
{
		public MemberGroupPanel(TraderGroupsDialog owner, 
								String toolId,
								MemberEntry member,
								Application market,
								TraderGroupUser user)
		{
			super(owner, toolId, member, market,  user);
		}
	}
