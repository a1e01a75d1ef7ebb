/*
 * Tears down a reporting frame when the message with token "Frame destroy" is performed. It closes
 * content and strips actions, then detaches listeners from the tree, menu and toolbar items. Next
 * it empties the panel and split pane, clears the controller and view maps, and stops every
 * tracked thread per member. It ends by refreshing the frame. Each field is nulled only after its
 * listener is removed, because removal needs the live reference.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import unnamed.MemberView;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.Messages;
import unnamed.ServiceMember;

class DestroyAction extends ReceiveMessage {
	
	final AbstractReportingToolFrame frame;

	DestroyAction(AbstractReportingToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public String getToken() {
		return "Frame destroy"; //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return getToken();
	}

	@SuppressWarnings("rawtypes")//$NON-NLS-1$
	@Override
	public void perform(Messages message) {
		
		// The frame-level cleanup calls run first, while every component field is still set.
		frame.closeAll();
		frame.removeListeners();
		frame.removeTransactionActions();
		frame.removeFilesActions();
		
		// The window adapter is removed before it is nulled. Root is emptied and detached only
		// when it is present.
		frame.removeWindowListener(frame.wndAdpater);
		if (frame.root != null) {
			frame.root.removeAllChildren();
			frame.root.removeFromParent();
			frame.root = null;
		}
		frame.wndAdpater = null;
		frame.listener = null;

		// Menu item listeners are removed only when the tree exists, so these item fields must be
		// set whenever the tree is.
		if (frame.tree != null) {
			
			frame.tree.removeMouseListener(frame.popupListener);
			frame.popupListener = null;
			
			frame.tree = null;
			frame.menuItem_LoadMember.removeActionListener(frame.actionLoadMember);
			frame.actionLoadMember = null;
			frame.menuItem_LoadMember = null;
			frame.menuItem_FileSchedule.removeActionListener(frame.action_FileSchedule);
			frame.action_FileSchedule = null;
			frame.menuItem_FileSchedule = null;
		}

		// jPanel and jSplitPane are not null-checked, so perform must run once per frame. A second
		// run would dereference null here.
		frame.jPanel.removeAll();
		frame.jPanel = null;
		
		frame.jSplitPane.setLeftComponent(null);
		frame.jSplitPane.setRightComponent(null);
		frame.jSplitPane.removeAll();
		frame.jSplitPane = null;
		
		// Each query or send-now action is detached from both its menu item and its toolbar
		// button, guarded by the action field alone.
		if (frame.action_QueryData != null) {
			frame.menuItem_Query.removeActionListener(frame.action_QueryData);
			frame.toolBarItem_Query.removeActionListener(frame.action_QueryData);
			frame.action_QueryData = null;
			frame.menuItem_Query = null;
			frame.toolBarItem_Query = null;
		}
		if (frame.action_SendNow != null) {
			frame.menuItem_SendNow.removeActionListener(frame.action_SendNow);
			frame.toolBarItem_SendNow.removeActionListener(frame.action_SendNow);
			frame.action_SendNow = null;
			frame.menuItem_SendNow = null;
			frame.toolBarItem_SendNow = null;
		}
		
		frame.clearMap(frame.filesControllers);
		frame.clearMap(frame.transactionsControllers);
		frame.clearMap(frame.transactionActivityControllers);

		// Views are unlinked from their entries before the map is cleared and dropped.
		if (frame.memberViews != null) {
			
			Set<Entry<ServiceMember, MemberView>> memberViewsSet = frame.memberViews
					.entrySet();
			
			for (Entry<ServiceMember, MemberView> entry : memberViewsSet)
				entry.setValue(null);
			frame.memberViews.clear();
			frame.memberViews = null;
		}

		// For each member, stopThread is called once per key in that member's map. The inner map
		// and then the outer map are cleared through TransactionReportingConfig.clearMap.
		if (frame.threads != null) {
			
			Set<Entry<ServiceMember, Map<String, Boolean>>> threadsSet = frame.threads
					.entrySet();
			
			for (Entry<ServiceMember, Map<String, Boolean>> entry : threadsSet) {
				
				ServiceMember member = entry.getKey();
				Map<String, Boolean> threadMap = entry.getValue();
				
				Set<Entry<String, Boolean>> set = threadMap.entrySet();
				for (Entry<String, Boolean> threadEntry : set) {
					String key = threadEntry.getKey();
					frame.stopThread(key, member);
				}
				TransactionReportingConfig.clearMap(threadMap);
			}
			TransactionReportingConfig.clearMap(frame.threads);
		}

		// refreshContent runs last, after all the state above has been released.
		frame.refreshContent();
	}
}
