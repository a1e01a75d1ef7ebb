/*
 * Builds the reporting tool frame. Callers receive the abstract type, while the concrete instance
 * is a TransactionReportingFrame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

public class ToolFrameFactory
{
	public static AbstractReportingToolFrame createFrame()
	{
		AbstractReportingToolFrame frame = new TransactionReportingFrame();
		return frame;
	}
}
