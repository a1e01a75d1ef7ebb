/*
 * Task that passes a flag and five texts, in constructor order, to showRemovalResult on the trader
 * groups dialog. The values are captured at construction and delivered only when the task runs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

class TraderGroupsPartialUpdate implements Runnable {
	final boolean flag;
	final String firstText;
	final String secondText;
	final String thirdText;
	final String fourthText;
	final String fifthText;
	final LeiAdminToolFrame frame;
	TraderGroupsPartialUpdate(LeiAdminToolFrame adminToolFrame, boolean flag, String firstText, String secondText,
								   String thirdText, String fourthText, String fifthText) {
		this.frame = adminToolFrame;
		this.flag = flag;
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
		this.fourthText = fourthText;
		this.fifthText = fifthText;
	}
	
    @Override
    public void run() {
    	// Checked when run, so a dialog disposed in the meantime makes this a no-op.
    	if (frame.traderGroupsDialog != null)
    		frame.traderGroupsDialog.showRemovalResult(flag, firstText, secondText, 
    										  thirdText, fourthText, fifthText);
    }
}
