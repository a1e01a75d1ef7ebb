/*
 * Group panel tied to one segment group, which it holds and clears on destroy after the base
 * cleanup.
 */
package unnamed;

public class SegmentGroupPanel extends AbstractGroupPanel
{
		SegmentGroup sgmGroup;
		public SegmentGroupPanel(TraderGroupsDialog owner,
								String toolId,
								MemberEntry member,
								Application market,
								TraderGroupUser user,
								SegmentGroup sgr)
	    {
			super(owner, toolId, member, market,  user);
			this.sgmGroup = sgr; 
		}

		public void destroy()
        {
			super.destroy();
			
			sgmGroup = null;
		}
}
