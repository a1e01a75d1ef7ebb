/*
 * Applies one row of inquiry values to the sub-account view that started the inquiry, choosing the
 * target by the runtime type of the tool's inquireSender.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import java.util.Map;

import javax.swing.JMenuItem;

import unnamed.SubAccountsPanel;
import unnamed.SubAccountPanel3;

 class ApplyInquiryRowRunnable implements Runnable {
	final Map values;
	final SubAccountsTool tool;
	
	ApplyInquiryRowRunnable(SubAccountsTool aTool, Map aValues) {
		tool = aTool;
		values = aValues;
	}

	public void run() {
		// The branches are checked in order, so at most one runs; if inquireSender matches none of
		// the three types, or is null, the row is dropped.
		if(tool.inquireSender instanceof SubAccountPanel3) {
			tool.subAccountsToolFrame.getSubAccountsToolPanel().getViewSubAccountPanel().loadData(values, 0);
		} else if(tool.inquireSender instanceof SubAccountsPanel) {
			tool.subAccountsToolFrame.getSubAccountsToolPanel().getViewCustomerSubAccountPanel().getAddNewDialog().putAccType((String)values.get("SubAccount"), (String)values.get("AccountType"));		
		} else if(tool.inquireSender instanceof JMenuItem) {
			tool.subAccountsToolFrame.getSubAccountsToolPanel().getViewCustomerSubAccountPanel().addSubAccount((String)values.get("SubAccount"));
		}
	}
}
