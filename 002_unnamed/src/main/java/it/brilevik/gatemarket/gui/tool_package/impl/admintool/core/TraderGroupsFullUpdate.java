/*
 * Task that carries a flag and seven texts to onTraderGroupUpdated on the trader groups dialog,
 * keeping the order in which the constructor received them. The values are fixed when the task is
 * built and only delivered when it runs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

class TraderGroupsFullUpdate implements Runnable {
	final boolean flag;
	final String firstText;
	final String secondText;
	final String thirdText;
	final String fourthText;
	final String fifthText;
	final String sixthText;
	final String seventhText;
	final LeiAdminToolFrame frame;
	
	TraderGroupsFullUpdate(LeiAdminToolFrame adminToolFrame, boolean flag, String firstText, String secondText,
			               String thirdText, String fourthText, String fifthText, String sixthText,
			               String seventhText) {
		this.frame = adminToolFrame;
		this.flag = flag;
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
		this.fourthText = fourthText;
		this.fifthText = fifthText;
		this.sixthText = sixthText;
		this.seventhText = seventhText;
	}
	
    @Override
    public void run() {
    	// The dialog is checked at run time, since it may be disposed and set to null between
    	// scheduling and running.
    	if (frame.traderGroupsDialog != null)
    		frame.traderGroupsDialog.onTraderGroupUpdated(flag, firstText, secondText, 
    										  thirdText, fourthText, fifthText, 
    										  sixthText, seventhText);
    }
}
