/*
 * Tears down an AbstractReportingToolFrame when it is handled as a result message. It first closes
 * and clears the views, then detaches listeners from the window, tree, load-member menu item and
 * query menu and toolbar items. It empties and drops the tree root, panel and split pane, then
 * clears the three per-member controller maps, the member view map and the per-member thread map.
 * It calls the frame's cleanUp hook last, so subclass state is released after the shared parts.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import java.util.Map;
import java.util.Set;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;

import unnamed.RemitMember;
import unnamed.ResultMessage2;
import unnamed.SerializableMessage;

class FrameDestroyAction extends ResultMessage2
{	
	final AbstractReportingToolFrame frame;
	
	FrameDestroyAction(AbstractReportingToolFrame frame)
	{	
		this.frame = frame;
	}
	
	@Override
	public String getLabel() { return "Frame destroy"; }
	
	@Override
	public String toString() { return "Frame destroy"; }
	
	@Override
	public void handle(SerializableMessage message)
	{
		this.frame.closeAll();
		this.frame.clearViews();
		
		// The adapter is removed while the field still holds it; it is nulled only further down.
		this.frame.removeWindowListener(frame.wndAdpater);

		if(this.frame.root != null)
		{
			this.frame.root.removeAllChildren();
			this.frame.root.removeFromParent();
			this.frame.root = null;
	 	}
		
		this.frame.wndAdpater = null;
		this.frame.listener = null;

		// The popup listener, tree and load-member menu item are released together, and only when
		// a tree exists.
		if(this.frame.tree != null) 
		{ 
			this.frame.tree.removeMouseListener(this.frame.popupListener );
			this.frame.popupListener	= null;
			this.frame.tree					= null;
			
			this.frame.menuItem_LoadMember			.removeActionListener(frame.actionLoadMember);
			this.frame.actionLoadMember			= null;
			this.frame.menuItem_LoadMember		= null;
		}

		// jPanel and jSplitPane are used without null checks, so both must exist when destroy
		// runs.
		this.frame.jPanel.removeAll();
		this.frame.jPanel = null;	

		this.frame.jSplitPane.setLeftComponent(null);
		this.frame.jSplitPane.setRightComponent(null);
		this.frame.jSplitPane.removeAll();
		this.frame.jSplitPane = null;
		
		if(this.frame.action_QueryData != null)
		{
			this.frame.menuItem_Query.removeActionListener(this.frame.action_QueryData);
			this.frame.toolBarItem_Query.removeActionListener(this.frame.action_QueryData);
			this.frame.action_QueryData = null;
			this.frame.menuItem_Query = null;
			this.frame.toolBarItem_Query = null;
		}
			
		this.frame.clearViewControllers(this.frame.filesControllers);
		this.frame.clearViewControllers(this.frame.transactionsControllers);
		this.frame.clearViewControllers(this.frame.transactionActivityControllers);
		
		if(this.frame.memberViews != null)
		{
			for(Map.Entry<RemitMember, Object> entry: this.frame.memberViews.entrySet())
				entry.setValue(null);
			
			this.frame.memberViews.clear();
			this.frame.memberViews = null;
		} 
		
		// For each member, every thread key is unsubscribed before that member's inner map is
		// cleared, because clearing first would lose the keys that unsubscribeAll needs.
		if(this.frame.threads != null)
		{
			for(Map.Entry<RemitMember, Map<String, Object>> ent: this.frame.threads.entrySet())
			{
				final RemitMember member = ent.getKey();
				final Map<String, Object> threadMap = ent.getValue();
				
				for(Map.Entry<String, Object> entry: threadMap.entrySet())
					this.frame.unsubscribeAll(entry.getKey(), member);
				
				RemitTransactionReportingTool.clearMap(threadMap);
			}
			
			RemitTransactionReportingTool.clearMap(this.frame.threads);
		}

		this.frame.cleanUp();
	}

	
}
