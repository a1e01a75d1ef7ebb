/*
 * Builds a new TransactionReportingFrame on every call and hands it back only as the abstract
 * frame type.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe;

public class ReportingToolFrameFactory {

	public static AbstractReportingToolFrame create(){
		return new TransactionReportingFrame();
	}
}
