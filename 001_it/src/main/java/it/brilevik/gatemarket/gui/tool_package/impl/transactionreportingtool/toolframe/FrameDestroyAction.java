/*
 * Tears down an AbstractReportingToolFrame when the "Frame destroy" message is performed. It
 * closes all content, detaches the menu, window, mouse and action listeners, drops the tree, panel
 * and split-pane references, empties the controller and member-view maps, stops each registered
 * member thread, and then refreshes the frame's content. Each listener is removed while its field
 * still holds it, and only then is that field set to null. perform expects jPanel and jSplitPane
 * to be non-null, so it can run only once per frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import unnamed.ServiceMember;
import unnamed.MemberView;
import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

class FrameDestroyAction extends ReceiveMessage {
	
	final AbstractReportingToolFrame frame;
	
	FrameDestroyAction(final AbstractReportingToolFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public String getToken() {
		return "Frame destroy";
	}
	
	@Override
	public String toString() {
		return "Frame destroy";
	}
	
	@Override
	public void perform(Messages visitable) {
		
		/////////////////////////////////////////////////////////
		//
		// clean up
		//
		/////////////////////////////////////////////////////////
		
		frame.closeAll();
		
		frame.removeMenuListeners();
		frame.removeTransactionsMenu();
		frame.removeFilesMenu();
		
		// The window listener is removed before wndAdpater is nulled below, because once the
		// reference is gone the listener can no longer be passed to removeWindowListener.
		frame.removeWindowListener(frame.wndAdpater);
		if (frame.root!=null) {
			frame.root.removeAllChildren();
			frame.root.removeFromParent();
			frame.root = null;
		}
		frame.wndAdpater = null;
		frame.listener = null;
		
		// When tree is non-null, menuItem_LoadMember and menuItem_FileSchedule must also be set,
		// because they are used here without their own null checks.
		if (frame.tree!=null) {
			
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
		
		frame.jPanel.removeAll();
		frame.jPanel = null;
		
		frame.jSplitPane.setLeftComponent(null);
		frame.jSplitPane.setRightComponent(null);
		frame.jSplitPane.removeAll();
		frame.jSplitPane = null;
		
		// Each action guard assumes that the action's menu and toolbar items exist whenever the
		// action does. The action is detached from every item before any of these fields is
		// nulled.
		if (frame.action_QueryTrxSummary!=null) {
			frame.menuItem_QueryTrxSummary.removeActionListener(frame.action_QueryTrxSummary);
			frame.action_QueryTrxSummary = null;
			frame.menuItem_QueryTrxSummary = null;
		}
		
		if (frame.action_QueryData!=null) {
			frame.menuItem_Query.removeActionListener(frame.action_QueryData);
			frame.toolBarItem_Query.removeActionListener(frame.action_QueryData);
			frame.action_QueryData = null;
			frame.menuItem_Query = null;
			frame.toolBarItem_Query = null;
		}
		
		if (frame.action_SendNow!=null) {
			frame.menuItem_SendNow.removeActionListener(frame.action_SendNow);
			frame.toolBarItem_SendNow.removeActionListener(frame.action_SendNow);
			frame.action_SendNow = null;
			frame.menuItem_SendNow = null;
			frame.toolBarItem_SendNow = null;
		}
		
		frame.clearMap(frame.filesControllers);
		frame.clearMap(frame.transactionsControllers);
		frame.clearMap(frame.trxSummaryControllers);
		frame.clearMap(frame.transactionActivityControllers);
		
		if (frame.memberViews!=null) {
			for(Map.Entry<ServiceMember,MemberView> mve:frame.memberViews.entrySet()) {
				mve.setValue(null);
			}
			frame.memberViews.clear();
			frame.memberViews = null;
		}

		// Each member's threads are stopped by name before that member's inner map is cleared. The
		// outer map is then cleared, but unlike memberViews the threads field itself is left
		// non-null.
		if (frame.threads!=null) {
			for(Map.Entry<ServiceMember,Map<String,Thread>> mvte:frame.threads.entrySet()) {
				ServiceMember member = mvte.getKey();
				Map<String,Thread> some = mvte.getValue();
				for(Map.Entry<String,Thread> ss:some.entrySet()) {
					String threadName = ss.getKey();
					frame.stopMemberThread(threadName, member);
				}
				TransactionReportingConfig.clearMap(some);
			}
			TransactionReportingConfig.clearMap(frame.threads);
		}
		
		frame.refreshContent();
	}
}
