/*
 * Returns a new TransactionReportingFrame on every call, typed as its abstract base.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

public class ToolFrameFactory {
	
	public static AbstractReportingToolFrame create() {
		
		return new TransactionReportingFrame();
	}

}
