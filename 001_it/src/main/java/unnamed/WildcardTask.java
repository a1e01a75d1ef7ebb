package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool.AdminConstants;

import java.util.Map;
import java.util.Properties;

/**
 * Rule tree node that matches messages not tied to a particular trader or group.
 */
public class WildcardTask extends PanelTreeNode
{
	/**
	 * Class constructor.
	 * @param theRuleTree
	 * @param theId
	 * @param theDescr
	 * @param theParams
	 */
	public WildcardTask (RuleTree theRuleTree, String theId, String theDescr, Map theParams) 
	{
		super (theRuleTree, theId, theDescr, theParams);
	}

	/**
	 * Accepts only messages whose trader and group are missing or the wildcard.
	 */
	@Override
	public boolean accepts (Properties msgTools)
	{
		final String traderId = msgTools.getProperty ("TraderID");
		final String groupId  = msgTools.getProperty ("GroupID"); 

		// Both conditions must hold: each of trader and group must be missing or equal to the
		// wildcard value.
		return (groupId == null || groupId.equals (AdminConstants.WILDCARD)) && 
			   (traderId == null || traderId.equals (AdminConstants.WILDCARD));
	}
	
	@Override
	protected void releaseResources () 
	{
		// do nothing
	}
	
	@Override
	public NodePanel createPanel (
		String        id, 
		String        descr,
		Map           params,
		RuleTree      theRuleTree,
		PanelTreeNode theParent)
	{
		// Creates a MessageTask panel, not a panel of this node's own type.
		return new MessageTask (id, descr, params, theRuleTree, theParent);
	}
}
