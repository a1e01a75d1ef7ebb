package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query.SummaryCallback;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Date;
import java.util.Map;

import javax.swing.JFrame;

/**
 * What the trade reporting windows ask of their tool: the inquiries and submits they send to the
 * post-trade transparency service and the frames they open. TradeReportingTool implements it.
 */
public interface TradeReportingFrameListener
{
	boolean isReadOnly();

	void scheduleActivation(Date date);

	void removeToolFrame(String wid);

	void inquireSummary(SummaryCallback cb, String str);

	void inquireClosurePrices(ToolIdentifier unicast);

	long getTime();

	void inquireOTCDetails(ToolIdentifier unicast, String dealID, String market, String symbol);

	void deleteDelayedOTC(ToolIdentifier unicast, String index, String tradeKey, String market);

	void activateOTC(ToolIdentifier unicast, String index, String tradeKey, String activate, String market);

	void submitOTCTrade(String rowKey, String instrumentID, String mkt, String instrumentCode, String dealDate,
		String dealPrice, String dealSize, String ownThirdParty, String freeText, String alternativeMktInd,
		String negotiatedPxInd, String otherFactor, String tradingVenue, String errDuplTradeKey, String currency,
		String productType, String trader, String side, ToolIdentifier unicast, String market, String largeTradeInd,
		String publishSizeInd, String executingFirm, String traderGroup, String counterpartyFirm, Map extraData);

	void removeOTCTrade(ToolIdentifier unicast, String dealID, String market, String instrumentCode, String dealDate,
		String dealPrice, String dealSize, String currency, String ownThirdParty, String side, String executingFirm,
		String traderGroup, String counterpartyFirm, String accType, String trdType, String trdSubType);

	void inquireOTCSummary(ToolIdentifier unicast, String symbol, String market, String page, boolean own,
		boolean refresh);

	void createOTCTrade(ToolIdentifier unicast, String market, String mkt, String instrumentID,
		String instrumentCode, String dealDate, String tradingVenue, String dealPrice, String dealSize,
		String freeText, String alternativeMktInd, String negotiatedPxInd, String otherFactor, String ownThirdParty,
		String errDuplTradeKey, String rowKey, String productType, String currency, String trader, String side,
		String largeTradeInd, String publishSizeInd, String executingFirm, String traderGroup,
		String counterpartyFirm, Map extraData);

	void modifyOTCTrade(ToolIdentifier unicast, String dealID, String market, String mkt, String instrumentID,
		String instrumentCode, String dealDate, String tradingVenue, String dealPrice, String dealSize,
		String freeText, String alternativeMktInd, String negotiatedPxInd, String otherFactor, String ownThirdParty,
		String productType, String side, String trader, String currency, String largeTradeInd,
		String publishSizeInd, String executingFirm, String traderGroup, String counterpartyFirm, String accType,
		String trdType, String trdSubType, Map extraData);

	void insertOTCTrade(ToolIdentifier unicast, String market, String mkt, String instrumentID,
		String instrumentCode, String dealDate, String tradingVenue, String dealPrice, String dealSize,
		String freeText, String alternativeMktInd, String negotiatedPxInd, String otherFactor, String ownThirdParty,
		String productType, String side, String trader, String currency, String largeTradeInd,
		String publishSizeInd, String executingFirm, String traderGroup, String counterpartyFirm, String accType,
		String trdType, String trdSubType);

	void openNewTradeReport();

	void openTradeReport(String instrumentID, String market, String dealID, String dealPrice, String dealDate,
		String dealSize, String ownThirdParty, String freeText, String alternativeMktInd, String negotiatedPxInd,
		String otherFactor, String delayFlag, String currency, String productType, String trader, String side,
		String largeTradeInd, String publishSizeInd, String executingFirm, String traderGroup,
		String counterpartyFirm, String accType, String trdType, String trdSubType);

	void openTradeReportForModify(String ID, String instrumentID, String market, String dealID,
		String dealPrice, String dealDate, String dealSize, String ownThirdParty, String freeText,
		String alternativeMktInd, String negotiatedPxInd, String otherFactor, String delayFlag, String currency,
		String productType, String trader, String side, String largeTradeInd, String publishSizeInd,
		String executingFirm, String traderGroup, String counterpartyFirm, String accType, String trdType,
		String trdSubType);

	void showOTCDetails(String ID, JFrame parent, Market market);

	void inquireHistoricalOTC(ToolIdentifier unicast, String startDate, String stopDate, boolean deferred);
}
