package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.FileOTCFrame;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.io.File;
import java.util.Map;

import unnamed.MarketService;

/** The file frame that the tool opens for a file picked in its chooser. */
class TradeReportingToolClosure11 extends FileOTCFrame {

	TradeReportingToolClosure11(TradeReportingTool tool, Market market, File file, String fieldSeparator,
			String textSeparator, MarketService service, TradeReportingFrameListener listener, ToolIdentifier unit,
			Map sheets, Map servers, int toolID) {
		super(market, file, fieldSeparator, textSeparator, service, listener, unit, sheets, servers, toolID);
	}
}
