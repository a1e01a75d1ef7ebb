package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TextPaneHelper;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlsListener.frame.FrameCloseListener;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ServerKey;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import unnamed.Constants;
import unnamed.ContribClass;
import unnamed.PriceInfoRow;
import unnamed.Quote2;
import unnamed.QuoteEventListener;
import unnamed.SessionChannel;
import unnamed.SubmitRequest;
import unnamed.SubscribeMessage;
import unnamed.UnitDelivery2;

/**
 * Quote frames, window links, the quote map and the user and member codes are static, so every
 * instance of this tool shares them.
 */
public class QuotingTool extends ToolInstance implements QuoteEventListener, HandOverListener, FrameCloseListener, SessionChannel
{
	private static int count=0;
	private static String userName;
	private static String memberCode;
    static Map mapOfQuotes;
	/**
	 * Each link is stored under both window ids, so removing one window has to remove both
	 * entries.
	 */
	private  static Map mapOfRelatedWNDIds = new HashMap();
	//Navigation
	protected static Map mapOfQuotingFrames = Collections.synchronizedMap(new HashMap());
	//HandOverCounter
	protected static int messageID = 0;
	
	/**
	 * Method updateStrategyParams.
	 * @param qID
	 * @param strategySettings
	 */
	public void updateStrategyParams(String qID, Quote2 strategySettings, String messageBody) 
	{
		ToolIdentifier ti = getToolUnit().createToolIdentifier();
		ti.setProperty("OBJ_ID", qID);
		// The four strategy update methods differ only in this class name and all go to service
		// "120". The destination comes from the quote, not from qID, which is used only as the
		// identifier's OBJ_ID.
		SubmitRequest request = new SubmitRequest(ti, new String[]{"Submit.QTS.UpdateStgyParams", messageBody});
		ServerKey key = new ServerKey();
		key.setServiceId("120");
		applyQuoteServer(key, strategySettings);
		request.setDelivery(key);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}

	/**
	 * Only the part of the quote before the first key separator becomes the destination.
	 */
	private void applyQuoteKey(ServerKey key, String quote) {
		key.setDestination(GuiConstants.splitKey(quote)[0]);
	}
	
	/**
	 * Method updateStrategy.
	 * @param qID
	 * @param strategySettings
	 */
	public void updateStrategy(String qID, Quote2 strategySettings, String messageBody) 
	{
		ToolIdentifier ti = getToolUnit().createToolIdentifier();
		ti.setProperty("OBJ_ID", qID);
		SubmitRequest request = new SubmitRequest(ti, new String[]{"Submit.QTS.UpdateStgy", messageBody});
		ServerKey key = new ServerKey();
		key.setServiceId("120");
		applyQuoteServer(key, strategySettings);
		request.setDelivery(key);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}

	/**
	 * Method updateDataSource.
	 * @param qID
	 * @param strategySettings
	 */
	public void updateDataSource(String qID, Quote2 strategySettings, String messageBody) 
	{
		ToolIdentifier ti = getToolUnit().createToolIdentifier();
		ti.setProperty("OBJ_ID", qID);
		SubmitRequest request = new SubmitRequest(ti, new String[]{"Submit.QTS.UpdateDS", messageBody});
		ServerKey key = new ServerKey();
		key.setServiceId("120");
		applyQuoteServer(key, strategySettings);
		request.setDelivery(key);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}

	/**
	 * Method updateAdjustments.
	 * @param qID
	 * @param strategySettings
	 */
	public void updateAdjustments(String qID, Quote2 strategySettings, String messageBody) 
	{
		ToolIdentifier ti = getToolUnit().createToolIdentifier();
		ti.setProperty("OBJ_ID", qID);
		SubmitRequest request = new SubmitRequest(ti, new String[]{"Submit.QTS.UpdateAdj", messageBody});
		ServerKey key = new ServerKey();
		key.setServiceId("120");
		applyQuoteServer(key, strategySettings);
		request.setDelivery(key);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}

	/**
	 * Method submitQSetup.
	 * @param messageBody
	 * @param qID
	 */
	public void submitQSetup(String qID, String quote, String marketName, String subMarketEx, String messageBody) 
	{
		ToolIdentifier ti = getToolUnit().createToolIdentifier();
		ti.setProperty("OBJ_ID", qID);
		// marketName is passed as the SubMarketEx value of the body, while the subMarketEx
		// parameter only sets the sub destination of the key.
		SubmitRequest request = new SubmitRequest(ti, new String[]{"Submit.QTS.QSetup", buildSubMarketEx(messageBody, marketName)});
		ServerKey key = new ServerKey();
		key.setServiceId("120");
		applyQuoteKey(key, quote);
		// A null or empty subMarketEx leaves the sub destination unset rather than set to an empty
		// string.
		if(subMarketEx!=null && subMarketEx.length()>0){		
			key.setSubDestination(subMarketEx);
		}
		request.setDelivery(key);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}
	
	/**
	 * The FIELD_SEPARATOR is added before the new field only when the body does not already end
	 * with one, so no empty field is created. The result always ends with a separator.
	 */
	private String buildSubMarketEx(String messageBody, String subMarketEx) {
		StringBuffer plainMessage = new StringBuffer(messageBody);
		if(!messageBody.endsWith(String.valueOf(Constants.FIELD_SEPARATOR)))
			plainMessage.append(Constants.FIELD_SEPARATOR);
		plainMessage.append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append(subMarketEx).append(Constants.FIELD_SEPARATOR);
		return plainMessage.toString();
	}
	
	/**
	 * Method sendCommand.
	 * @param quote
	 * @param command
	 * @param mode
	 */
	public void sendCommand(Quote2 quote, int command, int mode, String clientFieldsMessage, String stgyID) 
	{
		String qID = quote.getQuoteId();
		if (qID == null || qID.length() == 0) 
		{
			logQuotingMessage(Level.SEVERE, "                    ", "QuotingTool::sendCommand. Invalid QID for quote " + quote);
			return;
		}
		// Command 5 always goes out once with side 2, before the quote type is checked, so it is
		// sent even for quotes whose type has no sides.
		if (command == 5)
		{
			submitQTSCmd(quote, command, 2, clientFieldsMessage, stgyID);
			return;
		}
			
		int quoteType = getQuoteType(quote);
		int[] sides = getSides(quoteType);
		if (sides == null) 
		{
			logQuotingMessage(Level.SEVERE, "                    ", "QuotingTool::sendCommand. Invalid SIDE for QuptingType " + quoteType);
			return;
		}
		// A two-sided quote picks its side from mode: 2 sends one command per side, 1 sends only
		// sides[1] and 0 sends only sides[0]. Any other mode sends nothing and logs nothing.
		int sidesNumber = sides.length;
		if (sidesNumber == 2) 
		{
			if (mode == 2) 
			{
				for (int i = 0; i < sidesNumber; i++) 
				{
					submitQTSCmd(quote, command, sides[i], clientFieldsMessage, stgyID);
				}
			}
			else if (mode == 1) 
			{  
				submitQTSCmd(quote, command, sides[1], clientFieldsMessage, stgyID);
			}
			else if (mode == 0) 
			{
				submitQTSCmd(quote, command, sides[0], clientFieldsMessage, stgyID);
			}
		}
		else 
		  submitQTSCmd(quote, command, sides[0], clientFieldsMessage, stgyID); 
	}
	
	/**
	 * Method submitQTSCmd.
	 * @param quote
	 * @param command
	 * @param side
	 */
	public void submitQTSCmd(Quote2 quote, final int command, final int side, String clientFieldsMessage, String stgyID)
	{
		// When a command is rejected, command 4 on a quote whose connection is crashed or down
		// still clears the local active flags. Side 2 clears both flags, 0 clears sell and 1
		// clears buy. The status is assumed to be non-null here.
		if(!isValidCommand(quote, command, side))
		{
			logQuotingMessage(Level.SEVERE, "                    ", "QuotingTool::submitQTSCmd. Invalid command for quote: " + quote 
									+ ", Command: " + command 
									+ ", Sign: " + side);
			String status = quote.getStatus();
			if(command == 4 && (status.equals("CONNECTION_CRASH") || status.equals("CONNECTION_DOWN")) )
			{
				if(side == 2)
				{
					quote.setBuyActive(false);
					quote.setSellActive(false);
				}
				else if(side == 0)
					quote.setSellActive(false);
				else if(side == 1)
					quote.setBuyActive(false);
			}
			return;
		}
		String QID = quote.getQuoteId();
		if (QID == null || QID.length() == 0) 
		{
			logQuotingMessage(Level.SEVERE, "                    ", "QuotingTool::submitQTSCmd. Invalid QID for quote " + quote);
			return;
		}
		String strategy_id;
		// A null strategy id or client field string counts as empty, and empty fields are left out
		// of both the body and the object key.
		if( stgyID == null ){
			strategy_id = "";
		}else{
			strategy_id = stgyID;
		}
		String clientFields;
		if( clientFieldsMessage==null){
			clientFields = "";
		}else{
			clientFields = clientFieldsMessage;
		}
		StringBuilder sbData = new StringBuilder();
		sbData.append("QID").append(Constants.KEY_VALUE_SEPARATOR).append(QID).append(Constants.FIELD_SEPARATOR);
		// The side is sent under tag "54" in both the body and the identifier, so the two must
		// stay in step.
		sbData.append("54").append(Constants.KEY_VALUE_SEPARATOR).append(side).append(Constants.FIELD_SEPARATOR);
		sbData.append("Cmd").append(Constants.KEY_VALUE_SEPARATOR).append(command).append(Constants.FIELD_SEPARATOR);
		if (strategy_id.length() != 0) sbData.append("StgyID").append(Constants.KEY_VALUE_SEPARATOR).append(strategy_id).append(Constants.FIELD_SEPARATOR);
		if (clientFields.length() != 0) sbData.append("ClientFields").append(Constants.KEY_VALUE_SEPARATOR).append(clientFields).append(Constants.FIELD_SEPARATOR);
		ToolIdentifier ti = getToolUnit().createToolIdentifier();
		StringBuilder key = new StringBuilder();
		// The OBJ_ID is built as QID, command and side, then the client fields, then the strategy
		// id, joined by TextPaneHelper.SEP. For example QID "Q1", command 3, side 0 and no extras
		// give "Q1", 3 and 0 joined by SEP. The order differs from the body, where StgyID comes
		// before ClientFields.
		key.append(QID).append(TextPaneHelper.SEP).append(command).append(TextPaneHelper.SEP).append(side);
		if (clientFields.length() != 0)
			key.append(TextPaneHelper.SEP).append(clientFields);
		if (strategy_id.length() != 0)
			key.append(TextPaneHelper.SEP).append(strategy_id);
		ti.setProperty("OBJ_ID", key.toString());
		ti.setProperty("Cmd", String.valueOf(command));
		ti.setProperty("54", String.valueOf(side));
		ti.setProperty("QID", QID);
		if (clientFields.length() != 0) ti.setProperty("ClientFields", clientFields);
		SubmitRequest request = new SubmitRequest(ti, new String[]{"Submit.QTS.QCmd", sbData.toString()});
		// The key built from the quote settings is then overwritten with the quote's server by
		// applyQuoteServer before delivery.
		ServerKey ServerKey = createQuoteSettings(quote);
		applyQuoteServer(ServerKey, quote);
		request.setDelivery(ServerKey);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}
	
	/**
	 * Send HandOver Command
	 * @param quoteIDs
	 */
	public void sendOutboundHandOver(String quoteIDs)
	{
		// The counter is bumped before use, so the first hand-over carries MessageID 1. quoteIDs
		// is appended as given, so it must already end with a field separator.
		messageID++;
		String originalMessage = new StringBuffer().append(quoteIDs)
		.append("MessageID").append(Constants.KEY_VALUE_SEPARATOR)
		.append(messageID).append(Constants.FIELD_SEPARATOR).toString();
		UnitDelivery2 ud = createToolRequest("Message.MS.QuoteOutboundHandOverEx");
		ToolIdentifier ti = ud.toolIdentifier;
		ServerKey key = ud.delivery;
        SubmitRequest request = new SubmitRequest(ti, 
         		new String[]{"Message.MS.QuoteOutboundHandOverEx", originalMessage});
		request.setDelivery(key);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}
	
	/**
	 * Send HandOver Response Command
	 * @param quoteIDs
	 */
	@Override
	public void sendOutboundHandOverResponse(String quoteIDs)
	{
		// The response is forwarded unchanged, with no MessageID added.
		String originalMessage = quoteIDs;
		UnitDelivery2 ud = createToolRequest("Message.MS.QuoteOutboundHandOverResponseEx");
		ToolIdentifier ti = ud.toolIdentifier;
		ServerKey key = ud.delivery;
        SubmitRequest request = new SubmitRequest(ti, 
         		new String[]{"Message.MS.QuoteOutboundHandOverResponseEx", originalMessage});
		request.setDelivery(key);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}
	
	
	/**
	 * Subscribe ForcedHandOverOUT
	 */
	protected void subscribeForcedHandOver() 
	{
		// Here "=" is written literally, where the other messages use
		// Constants.KEY_VALUE_SEPARATOR.
		String originalMessage = new StringBuffer().append("User")
											   .append("=")
											   .append(getUserName()).append(Constants.FIELD_SEPARATOR)
											   .toString();
		UnitDelivery2 ud = createToolRequest("Message.MS.QuoteForcedHandOverEx");
		ToolIdentifier ti = ud.toolIdentifier;
		ServerKey key = ud.delivery;
        SubscribeMessage subscribe = new SubscribeMessage(ti, 
					new String[]{"Message.MS.QuoteForcedHandOverEx", originalMessage, new StringBuffer().append(Constants.SUBSCRIBE_FLAG).toString()});
		subscribe.setDelivery(key);
		sendMessageToServer(subscribe);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", subscribe.toString());
	}
	
	
	/**
	 * Subscribe OutboundHandOver
	 */
	protected void subscribeOutboundHandOver() 
	{
		String originalMessage = new StringBuffer().append("User")
		   .append("=")
		   .append(getUserName()).append(Constants.FIELD_SEPARATOR)
		   .toString();
		UnitDelivery2 ud = createToolRequest("Message.MS.QuoteOutboundHandOverEx");
		ToolIdentifier ti = ud.toolIdentifier;
		ServerKey key = ud.delivery;
		SubscribeMessage subscribe = new SubscribeMessage(ti, 
		new String[]{"Message.MS.QuoteOutboundHandOverEx", originalMessage, new StringBuffer().append(Constants.SUBSCRIBE_FLAG).toString()});
		subscribe.setDelivery(key);
		sendMessageToServer(subscribe);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", subscribe.toString());
	}
	
	/**
	 * Subscribe OutboundHandOverResponse
	 */
	protected void subscribeOutboundHandOverResponse()
	{
		String originalMessage = new StringBuffer().append("User")
		   .append("=")
		   .append(getUserName()).append(Constants.FIELD_SEPARATOR)
		   .toString();
		UnitDelivery2 ud = createToolRequest("Message.MS.QuoteOutboundHandOverResponseEx");
		ToolIdentifier ti = ud.toolIdentifier;
		ServerKey key = ud.delivery;
		SubscribeMessage subscribe = new SubscribeMessage(ti, 
		new String[]{"Message.MS.QuoteOutboundHandOverResponseEx", originalMessage, new StringBuffer().append(Constants.SUBSCRIBE_FLAG).toString()});
		subscribe.setDelivery(key);
		sendMessageToServer(subscribe);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", subscribe.toString());
	}
	
	/**
	 * Hand-over requests and subscriptions all go to service "40" with destination "ALL". The
	 * class name also serves as the OBJ_ID, so all requests of one class share it.
	 */
	protected UnitDelivery2 createToolRequest(String forcedHandOverEventEx)
	{
		ToolIdentifier ti = getToolUnit().createToolIdentifier();
		ti.setProperty("OBJ_ID", new StringBuffer().append(forcedHandOverEventEx).toString());
		ServerKey key = new ServerKey();
		key.setServiceId("40");
		key.setDestination("ALL");
		return new UnitDelivery2(ti, key);
	}
	
	protected void subscribeQuoteStatus(String subscriptionKey, String marketName, String quoteID, String subMarketEx, boolean public_quote, String market_operator)
	{
		String quotePublic;
		// PublicQuote is encoded as "2" for public and "1" for private. The three subscribe
		// methods must use the same values.
		if (public_quote)
			quotePublic = "2";
		else
			quotePublic = "1";
		String originalMessage = new StringBuffer().append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName).append(Constants.FIELD_SEPARATOR)
		   .append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append(subMarketEx).append(Constants.FIELD_SEPARATOR)
		   .append("QID").append(Constants.KEY_VALUE_SEPARATOR).append(quoteID).append(Constants.FIELD_SEPARATOR)
		   .append("PublicQuote").append(Constants.KEY_VALUE_SEPARATOR).append(quotePublic).append(Constants.FIELD_SEPARATOR)
		   .append("RequestedGMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(market_operator).append(Constants.FIELD_SEPARATOR)
		   .toString();
		// The subscription key is passed where createSubscribeRequest expects a quote id, so it
		// becomes both the first OBJ_ID part and the sub destination.
		UnitDelivery2 ud = createSubscribeRequest("Subscribe.QTS.QuoteStatus", subscriptionKey, marketName, subMarketEx, quotePublic, market_operator);
		ToolIdentifier ti = ud.toolIdentifier;
		ti.setProperty("PublicQuote", quotePublic);
		ServerKey key = ud.delivery;
		ti.setProperty("CLS", "Subscribe.QTS.QuoteStatus");
		ti.setProperty("MKT", marketName);
		ti.setProperty("SubMarketEx", subMarketEx);
        SubscribeMessage subscribe = new SubscribeMessage(ti, 
					new String[]{"Subscribe.QTS.QuoteStatus", originalMessage, new StringBuffer().append(Constants.SUBSCRIBE_FLAG).toString()});
		subscribe.setDelivery(key);
		sendMessageToServer(subscribe);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", subscribe.toString());
	}
	
	protected void subscribeAdjData(String subscriptionKey, String marketName, String quoteID, String subMarketEx, boolean public_quote, String market_operator)
	{
		String quotePublic;
		if (public_quote)
			quotePublic = "2";
		else
			quotePublic = "1";
		String originalMessage = new StringBuffer().append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName).append(Constants.FIELD_SEPARATOR)
		   .append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append(subMarketEx).append(Constants.FIELD_SEPARATOR)
		   .append("QID").append(Constants.KEY_VALUE_SEPARATOR).append(quoteID).append(Constants.FIELD_SEPARATOR)
		   .append("PublicQuote").append(Constants.KEY_VALUE_SEPARATOR).append(quotePublic).append(Constants.FIELD_SEPARATOR)			
		   .append("RequestedGMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(market_operator).append(Constants.FIELD_SEPARATOR) 
		   .toString();
		UnitDelivery2 ud = createSubscribeRequest("Subscribe.QTS.AdjData", subscriptionKey, marketName, subMarketEx, quotePublic, market_operator);
		ToolIdentifier ti = ud.toolIdentifier;
		ti.setProperty("PublicQuote", quotePublic);
		ti.setProperty("RequestedGMOperator", market_operator);
		ServerKey key = ud.delivery;
        SubscribeMessage subscribe = new SubscribeMessage(ti, 
					new String[]{"Subscribe.QTS.AdjData", originalMessage, new StringBuffer().append(Constants.SUBSCRIBE_FLAG).toString()});
		subscribe.setDelivery(key);
		sendMessageToServer(subscribe);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", subscribe.toString());
	}
	
	/**
	 * Method subscribeOperatorQuote.
	 * @param subscriptionKey
	 * @param marketName
	 * @param subMarketEx
	 */
	protected synchronized void subscribeOperatorQuote(String subscriptionKey, String marketName, String subMarketEx, boolean public_quote, String market_operator) 
	{
		String quotePublic;
		if (public_quote)
			quotePublic = "2";
		else
			quotePublic = "1";	
		// Operator quotes identify the current user and member in the body, unlike the per-quote
		// subscriptions.
		String originalMessage = new StringBuffer().append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(getUserName()).append(Constants.FIELD_SEPARATOR)
		   .append("Member").append(Constants.KEY_VALUE_SEPARATOR).append(getMemberName()).append(Constants.FIELD_SEPARATOR)
		   .append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName).append(Constants.FIELD_SEPARATOR)
		   .append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append(subMarketEx).append(Constants.FIELD_SEPARATOR)
		   .append("PublicQuote").append(Constants.KEY_VALUE_SEPARATOR).append(quotePublic).append(Constants.FIELD_SEPARATOR)
		   .append("RequestedGMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(market_operator).append(Constants.FIELD_SEPARATOR) 
		   .toString();
		UnitDelivery2 ud = createSubscribeRequest(TextPaneHelper.OPERATOR_QUOTE_CLASS, subscriptionKey, marketName, subMarketEx, quotePublic, market_operator);
		ToolIdentifier ti = ud.toolIdentifier;
		ti.setProperty("PublicQuote", quotePublic);
		ServerKey key = ud.delivery;
        SubscribeMessage subscribe = new SubscribeMessage(ti, 
							new String[]{TextPaneHelper.OPERATOR_QUOTE_CLASS, originalMessage, new StringBuffer().append(Constants.SUBSCRIBE_FLAG).toString()});
		subscribe.setDelivery(key);
		sendMessageToServer(subscribe);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", subscribe.toString());
	}
	
	protected UnitDelivery2 createSubscribeRequest(String className, String quoteID, String marketName, String quoteRegMode, String quotePublic, String operator)
	{
		ToolIdentifier ti = getToolUnit().createToolIdentifier();
		// Null market and sub-market values become empty parts so that the part count stays the
		// same. Other null values are appended as the text "null". The id always ends with SEP.
		ti.setProperty("OBJ_ID", new StringBuffer()
									.append(quoteID).append(TextPaneHelper.SEP)
									.append(className).append(TextPaneHelper.SEP)
									.append(operator).append(TextPaneHelper.SEP)
									.append((marketName == null) ? "" : marketName).append(TextPaneHelper.SEP)
									.append((quoteRegMode == null) ? "" : quoteRegMode).append(TextPaneHelper.SEP)
									.append(quotePublic).append(TextPaneHelper.SEP)
									.toString());
		ServerKey key = new ServerKey();
		// An empty or null key leaves the sub destination unset.
		if(quoteID!=null && quoteID.length()>0){
			key.setSubDestination(quoteID);
		}
		key.setServiceId("120");
		// A null quote is passed on to GuiConstants.splitKey.
		applyQuoteKey(key, (String)null);
		return new UnitDelivery2(ti, key);
	}
	
	protected UnitDelivery2 createKeyedRequest(String quoteID)
	{
		ToolIdentifier ti = getToolUnit().createToolIdentifier();
		ServerKey key = new ServerKey();
		key.setSubDestination(null);
		key.setServiceId("120");
		// The quote id is split here and split again inside applyQuoteKey, so only its first part
		// is used.
		applyQuoteKey(key, TextPaneHelper.splitKey(quoteID)[0]);
		return new UnitDelivery2(ti, key);
	}
	
	/**
	 * Method buildUniqueId.
	 * @param str
	 * @return String
	 */
	public static synchronized String buildUniqueId(String str) 
	{
		// count is shared by all callers, and the synchronized method keeps ids unique within this
		// process. Ids are member, user, str and count joined by SEP, and they read "null" until
		// the member and user codes are set.
		count++;
		StringBuilder sb = new StringBuilder();
		sb.append(memberCode).append(TextPaneHelper.SEP)
		  .append(userName).append(TextPaneHelper.SEP)
		  .append(str).append(TextPaneHelper.SEP)
		  .append(count);
		return sb.toString();
	}

	protected void inquireQuotes(){
		String message = new StringBuffer().append("ServiceID").append(Constants.KEY_VALUE_SEPARATOR).append("120").append(Constants.FIELD_SEPARATOR)
		.toString();
		ToolIdentifier ti = getToolUnit().createToolIdentifier();
		ti.setProperty("ServiceID", "120");
		PriceInfoRow pir = new PriceInfoRow(ti, new String[]{TextPaneHelper.INQUIRY_CLASS, message});
		sendMessageToServer(pir);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "INQUIRE_Q           ", pir.toString());
		// The inquiry counter is incremented after the request has been handed to the sender.
		incrementInquiry();
	}
	
	/**
	 * Quotes are keyed by getQuoteKey, so a later quote with the same key replaces the earlier
	 * one.
	 */
	public static synchronized void putQuote(Quote2 q)
	{
		mapOfQuotes.put(q.getQuoteKey(), q);
	}
	
	protected static void destroyQuote(Quote2 q)
	{
		q.destroy();
	}
	
	public static synchronized Collection getQuotes()
	{
		// This returns the map's live values view, not a copy. Callers that iterate it can see
		// later puts.
		return mapOfQuotes.values();
 	} 

	public synchronized int[] getSides(int quoteType)
	{
		int[] sides = null;
		// Type 1 is two-sided, with sides 0 and 1. Type 2 has the single side 2. Any other type
		// returns null after logging, and callers must check for that.
		switch(quoteType)
		{
			case 1 : 
				sides = new int[]{0, 1};
				break;
			case 2 :
				sides = new int[]{2};
				break;
			default :
				logQuotingMessage(Level.SEVERE, "                    ", "QuotingTool::getSide. Invalid SIDE for QuptingType " + quoteType);
				break;
		}
		return sides;
	}
	//NAVIGATION
	public void removeQuotingFrame(QuotingFrame qf)
	{
		// Frames are registered under their serial number boxed as a Long, so lookups must use
		// Long keys too.
		long idLong = qf.getToolFrameSerialNumber();
		Long Id = new Long(idLong);
		mapOfQuotingFrames.remove(Id);
		// links are stored in both directions
		Long relatedId = unlinkRelatedWndId(Id);
		unlinkRelatedWndId(relatedId);
	}
	
	public boolean isValidCommand(Quote2 quote, int command, int side)
	{
		ContribClass cc = quote.getContribClass();
		if(cc == null)
		{
			logQuotingMessage(Level.SEVERE, "                    ", "QuotingTool::isValidCommand. Missing ContribClass for " + quote);
			return false;
		}
		// The contribution class type decides validity, so a quote without one is always rejected.
		return isValidCommand(cc.getType(), quote, command, side);
	}
	
	public static Long getRelatedWndId(Long wndId)
	{
		return (Long)mapOfRelatedWNDIds.get(wndId);
	}
	
	public static void linkRelatedWndIds(Long wndId1, Long wndId2)
	{
		mapOfRelatedWNDIds.put(wndId1, wndId2);
		mapOfRelatedWNDIds.put(wndId2, wndId1);
	}
	
	public static Long unlinkRelatedWndId(Long wndId1)
	{
		return (Long)mapOfRelatedWNDIds.remove(wndId1);
	}

	public static QuotingFrame getQuotingFrame(Long wndId)
	{
		return (QuotingFrame)mapOfQuotingFrames.get(wndId);
	}

	@Override
	public void requestQuoteInquiry(String marketName, String subMarketEx, String quoteID)
	{
		sendQuoteInquiry(marketName, subMarketEx, quoteID, true);
	}
}
