/*
 * Base tool instance for clearing tools that answers the ToolWindow callbacks with empty bodies or
 * fixed values; subclasses such as AdminReportTool override the ones they need. Its one active
 * behaviour is in sendMessageToServer, which adds the current series id of the loaded
 * ClearingDataStore under OnBehalfOfAbiCode to outgoing request messages, then passes every
 * message to the base class. getTableModel and getToolInstance return the instance itself.
 */
package it.brilevik.gatemarket.clearing.common;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

import unnamed.ComponentListener2;
import unnamed.Constants;
import unnamed.ContractListener;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.messages.toolapi.msg.RequestMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.ToolWindow;

public class ClearingAdapterToolInstance extends ToolInstance implements ToolWindow{

	/**
	 * Lifecycle hooks do nothing here and isReady reports false; AdminReportTool overrides
	 * initialize and isReady.
	 */
	@Override 
	public void initialize() {} 
	@Override 
	public boolean isReady() { return false; } 
	@Override 
	public void reset2() {} 
	@Override 
	public void close() {} 
	@Override 
	public String getLoggerName() {return "ClearingAdapterToolInstance";} 
	
	@Override 
	public void sendMessageToServer(SendMessage event) {
		// outgoing messages carry the ABI code of the loaded data store
		if(event instanceof RequestMessage) {
			ClearingDataStore ds = ClearingDataStore.getInstance();
			// Without a loaded data store, or for events other than RequestMessage, the event goes
			// out unchanged.
			if(ds.isLoaded()) {
				RequestMessage invieMessage = (RequestMessage)event;
				String body = invieMessage.getClassData();
				// A body already containing OnBehalfOfAbiCode anywhere is left as is, so the key
				// is never added twice.
				if(body.indexOf("OnBehalfOfAbiCode")==-1) {
					StringBuilder sb = new StringBuilder(body);
					// Example with K for the key-value separator and E for the entry separator:
					// body aKb becomes aKbE and then aKbEOnBehalfOfAbiCodeKidE, where id is the
					// current series id; a body already ending in E gets no second one.
					if(!body.endsWith(String.valueOf(Constants.ENTRY_SEPARATOR))) {
						sb.append(Constants.ENTRY_SEPARATOR);
					}					
					sb.append("OnBehalfOfAbiCode")
					.append(Constants.KEY_VALUE_SEPARATOR)
					.append(ds.getCurrentSeriesId())
					.append(Constants.ENTRY_SEPARATOR).toString();
					invieMessage.setClassData(sb.toString());
				}
			}
		}
		
		// Every event, changed or not, goes through the base class send.
		super.sendMessageToServer(event);
	} 
	
	/**
	 * The instance itself serves as table model, as it serves as tool instance in getToolInstance.
	 */
	@Override
	public ComponentListener2 getTableModel(){
		return this;
	}
	/**
	 * The remaining entry, inquire and submit callbacks have empty bodies, so calling them on this
	 * class sends no message.
	 */
	@Override
	public void setEntryValue(String entryName, String a, String b, String c, String d){}
	@Override
	public void selectDate(Date date){}
	@Override
	public void inquireSplitContracts(Date date, String marketId){}
	@Override
	public void inquireRectifications(Date date, String abiCode){}
	@Override
	public ToolInstance getToolInstance(){
		return this;
	}
	@Override
	public void inquireSubAccountParameters(String market, String abi, String accountType, String subAccount, JComponent inquireSender){}
	@Override
	public void inquireContractTransfers(String marketId, String scadenza, String responseKey){}
	@Override
	public void submitTransferContractConfirm(String accountType, String acceptRefuse, String requestKey, String clientCode, String clientInfo, String openClose, String shareClientCode, int counter, boolean multipleSubmit, String responseKey2){}
	@Override
	public void addSizedEntry(String a, String b, String c, String d, Long e, String f, int g){}
	@Override
	public void inquirePositions(Market prevMkSelection, String seriesId, String accountType, String subAccount){}
	@Override
	public void submitTransferContractRequest(String contractNumber, String contractDate, String accountType, String side, Long quantity, String receiverAbiCode, String rectifyPosition, String additionalInfo, String shareClientCode, int counter, boolean multipleSubmit, String responseKey){}
	@Override
	public void submitOpenCloseContract(String originalContractKey, String side, String operation, String ct, String responseKey, int counter, boolean multipleSubmit, String responseKey1){}
	@Override
	public void inquireExByEx(String marketId, String abiCode, String inOutTheMoney){}
	@Override
	public void inquireOpenCloseChanges(String marketId, String requestDate, String responseKey){}
	@Override
	public void inquireSubAccountTransfers(String abiCode, String date){}

	public void inquirePositionTransfers(String abiCode, String date, String dateStamp){}
	@Override
	public void inquireEarlyExercises(String requestDate, String marketId, String abiCode, String panelName){}
	@Override
	public void inquireContractsByTime(String originalContractKey, String starHour, String endHour, String responseKey){}
	@Override
	public void inquireAllPositions(String marketId, String clearer, String subAccount){}
	@Override
	public void inquireClientCodeChanges(String marketId, String requestDate, String responseKey){}
	@Override
	public void refresh(){}
	@Override
	public void selectItem(String s){}
	@Override
	public void removeItem(String s){}
	@Override
	public void addMenuEntry(String a, String b, String c, String d, JMenuItem jmi){}
	@Override 
	public void inquireAssignments(String assDate, String mktId, String abiName, String viewId){}
	@Override 
	public void inquireTradeHistory(String marketId, String contractNumber, String infoText, String side, String contractDate, String abiCode){}
	@Override 
	public void inquireContracts(Date date, String marketId, String type, String delivered, String responseKey){}
	@Override 
	public void downloadReport(String infoType, String partecipantCode, String reportType, String fileType, String gcCode, Date date, boolean checkSize){}
	@Override 
	public void submitSplitContract(ContractListener contracsListener, String originalContractKey, String side, String operation, String responseText, List quantites){}

}
