/*
 * Creates the tool's shared mail controller and then signals that startup is done; MailTool posts
 * it to the Swing event thread.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

class MailStartupTask implements Runnable {
	
	final MailTool tool;
	
	MailStartupTask(MailTool tool) {
		this.tool = tool;
	}
	
	@Override
	public void run() {
		tool.createInstance();
		tool.startupExecuted();
	}
}
