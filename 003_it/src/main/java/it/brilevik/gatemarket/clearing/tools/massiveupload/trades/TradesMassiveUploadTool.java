/*
 * Submits three kinds of trade change requests (transfers, open/close changes and client code
 * changes) and hands each reply to the frame dialog that sent it. Each submit method flattens its
 * arguments into a key/value string and registers a generated OBJ_ID with the originating tab id
 * in the inherited submitNotifyAssociation map. It then calls submitRequest with OBJ_ID as a
 * message property. _onSubmitNotify reads OBJ_ID back from the reply, passes the stored tab id and
 * a last-reply flag to the matching update method of TradesMassiveUploadToolFrame, and then drops
 * the entry.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.trades;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadTool;
import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadToolFrame;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.HashMap;
import java.util.Map;

import unnamed.Constants;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class TradesMassiveUploadTool extends MassiveUploadTool
{
	@Override
	protected String[] getButtonIds()
	{
		return new String[]{"CLEARING_CONTRACTS", "MASSIVE_UPLOAD"};
	}
	
	@Override
	protected MassiveUploadToolFrame createFrame()
	{
		return new TradesMassiveUploadToolFrame( ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_TRADES_TITLE"), this); 
	}
	
	@Override
	public String getLoggerName()
	{
		return "Trades Massive Upload Tool";
	}

	// Routes the reply to the dialog that sent the matching request
	@Override
	public void _onSubmitNotify(ToolIdentifier message, Delivery session, boolean isError, String dispatchId, String requestClassName, long startTime, long endTime, ReceiveMessage callback)
	{
		// The class names compared here are the first element of the request array built by the
		// submit methods below and must stay identical to them; a reply with any other class name
		// updates no dialog but still has its entry removed. The last-reply flag is true when this
		// reply's entry is the only one still registered: with three requests outstanding, the
		// replies see sizes 3, 2 and 1, so only the third is flagged.
		if(requestClassName.equals("SubmitTransferContractRequest")) 
		{
			((TradesMassiveUploadToolFrame)frame).updateTransferStatus(isError, dispatchId,
					
					Integer.parseInt(submitNotifyAssociation.get(message.getProperty("OBJ_ID")).toString()),
					
					submitNotifyAssociation.size() == 1);
		}
		
		else if( requestClassName.equals("SubmitOpenCloseContract")) 
		{
			((TradesMassiveUploadToolFrame)frame).updateOpenCloseStatus(isError, dispatchId,
					
					Integer.parseInt(submitNotifyAssociation.get(message.getProperty("OBJ_ID")).toString()),
					
					submitNotifyAssociation.size() == 1);
		}

		else if( requestClassName.equals("SubmitClientCodeContractChange")) 
		{
			((TradesMassiveUploadToolFrame)frame).updateClientCodeStatus(isError, dispatchId,
					
					Integer.parseInt(submitNotifyAssociation.get(message.getProperty("OBJ_ID")).toString()),
					
					submitNotifyAssociation.size() == 1);
		}

		// Removal comes after the update so that the size check above still counts the current
		// reply.
		submitNotifyAssociation.remove(message.getProperty("OBJ_ID"));
	}

	public void submitTransferContract(String contractNumber, String contractDate, String accountType, String side, Long qty, 
			String rcvAbiCode, String GPR, String rcvDisplayId, String shareClientCode, int orgTabId)
	{
		// Each field is written as name, VALUE_SEPARATOR, value, PAIR_SEPARATOR, with a separator
		// after the last pair as well. The Long quantity is narrowed with intValue, so only its
		// low 32 bits are sent.
		String params = "AccountType" + Constants.VALUE_SEPARATOR + accountType + Constants.PAIR_SEPARATOR +
						"ContractNumber" + Constants.VALUE_SEPARATOR + contractNumber + Constants.PAIR_SEPARATOR +
						"Quantity" + Constants.VALUE_SEPARATOR + qty.intValue() + Constants.PAIR_SEPARATOR +
						"ContractDate" + Constants.VALUE_SEPARATOR + contractDate + Constants.PAIR_SEPARATOR +
						"ReceiverAbiCode" + Constants.VALUE_SEPARATOR + rcvAbiCode + Constants.PAIR_SEPARATOR +
						"RectifyPosition" + Constants.VALUE_SEPARATOR + GPR + Constants.PAIR_SEPARATOR +
						"Side" + Constants.VALUE_SEPARATOR + side + Constants.PAIR_SEPARATOR +
						"AdditionalInfo" + Constants.VALUE_SEPARATOR + rcvDisplayId + Constants.PAIR_SEPARATOR +
						"ShareClientCode" + Constants.VALUE_SEPARATOR + shareClientCode + Constants.PAIR_SEPARATOR;
		
		// The array holds the request class name that _onSubmitNotify later matches, the
		// parameters prefixed with the GKMarket=CCG pair, and the string "1".
		String[] strArray = new String[]{"SubmitTransferContractRequest", "GKMarket=CCG;" + params, "" + 1};
		
		Map messageProperties = new HashMap();
		
		// The id is the current time in milliseconds with the tab id appended as text, e.g. 1000
		// ms and tab 3 give "10003"; two requests from the same tab in the same millisecond get
		// the same id and share one map entry.
		messageProperties.put("OBJ_ID", Long.toString(System.currentTimeMillis()) + orgTabId);

		// Registering before submitRequest ensures the entry is present by the time the reply is
		// looked up in _onSubmitNotify.
		submitNotifyAssociation.put(messageProperties.get("OBJ_ID"), orgTabId);

		submitRequest(strArray, messageProperties);
	}

	public void submitOpenCloseContract(String contractNumber, String marketId, String side, String openClose, String contractDate, int orgTabId)
	{

		String params = "ContractNumber" + Constants.VALUE_SEPARATOR + contractNumber + Constants.PAIR_SEPARATOR +
						"MarketId" + Constants.VALUE_SEPARATOR + marketId + Constants.PAIR_SEPARATOR +
						"Side" + Constants.VALUE_SEPARATOR + side + Constants.PAIR_SEPARATOR +
						"OpenClose" + Constants.VALUE_SEPARATOR + openClose + Constants.PAIR_SEPARATOR +
						"ContractDate" + Constants.VALUE_SEPARATOR + contractDate + Constants.PAIR_SEPARATOR ;

		String[] strArray = new String[]{"SubmitOpenCloseContract", "GKMarket=CCG;" + params, "" + 1};
		
		Map messageProperties = new HashMap();
		
		messageProperties.put("OBJ_ID", Long.toString(System.currentTimeMillis()) + orgTabId);

		submitNotifyAssociation.put(messageProperties.get("OBJ_ID"), orgTabId);

		submitRequest(strArray, messageProperties);	
	}

	public void submitClientCodeContractChange(String contractDate, String contractNumber, String marketId, String side, String clientCode, String GPR, String clientInfo, int orgTabId)
	{
		String params = "ContractDate" + Constants.VALUE_SEPARATOR + contractDate + Constants.PAIR_SEPARATOR +
						"ContractNumber" + Constants.VALUE_SEPARATOR + contractNumber + Constants.PAIR_SEPARATOR +
						"MarketId" + Constants.VALUE_SEPARATOR + marketId + Constants.PAIR_SEPARATOR +
						"Side" + Constants.VALUE_SEPARATOR + side + Constants.PAIR_SEPARATOR +
						"ClientCode" + Constants.VALUE_SEPARATOR + clientCode + Constants.PAIR_SEPARATOR +
						"GrossPositionRectification" + Constants.VALUE_SEPARATOR + GPR + Constants.PAIR_SEPARATOR +
						"ClientInfo" + Constants.VALUE_SEPARATOR + clientInfo + Constants.PAIR_SEPARATOR ;

		String[] strArray = new String[]{"SubmitClientCodeContractChange", "GKMarket=CCG;" + params, "" + 1};
		
		Map messageProperties = new HashMap();
		
		messageProperties.put("OBJ_ID", Long.toString(System.currentTimeMillis()) + orgTabId);

		submitNotifyAssociation.put(messageProperties.get("OBJ_ID"), orgTabId);

		submitRequest(strArray, messageProperties);
		
	}
}
