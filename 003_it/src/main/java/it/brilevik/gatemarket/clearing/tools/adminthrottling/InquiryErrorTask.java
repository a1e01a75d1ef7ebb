/*
 * Runs after a failed inquiry, and only when fromError is false. It first continues the loading
 * chain as if the named inquiry had succeeded: global rules go on to loadMemberApiRules, user
 * rules to finishApply, and member-API-user or API inquiries to onInquireReceived. Any other name
 * skips that step.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import javax.swing.JOptionPane;

class InquiryErrorTask implements Runnable {
	final AdminThrottlingTool tool;
	final boolean fromError;
	final String inquiryName;
	final String message;
	
	InquiryErrorTask (AdminThrottlingTool s,boolean c, String inqName, String msg) {
		this.tool=s;
		this.fromError=c;
		this.inquiryName=inqName;
		this.message=msg;
	}
	
	@Override
	public void run () {
		if (fromError==false)	{
			if (inquiryName.equals("Inquire.CS.GlobalThrottlingRules")) {
				tool.loadMemberApiRules();
			} else if (inquiryName.equals("Inquire.CS.UserThrottlingRules")) {
				tool.finishApply();
			} else if (inquiryName.equals("Inquire.CS.ThrottlingMemberApiUser")) {
				tool.onInquireReceived();
			} else if (inquiryName.equals("Inquire.CS.ThrottlingApi")) {
				tool.onInquireReceived();
			}
			
			// showMessageDialog is modal, so the frame is re-enabled and raised only after the
			// user closes the error dialog.
			if (tool.progView != null) {
				tool.progView.dispose();
				JOptionPane.showMessageDialog(tool.adminThrottlingToolFrame,this.message,"Error",JOptionPane.ERROR_MESSAGE);
				tool.adminThrottlingToolFrame.setEnabled(true);
				tool.adminThrottlingToolFrame.toFront();
			}
		}
	}
}
