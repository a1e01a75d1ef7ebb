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

/**
 * Every table-model and entry callback is a no-op, so subclasses only override what they use.
 */
public class ClearingAdapterToolInstance extends ToolInstance implements ToolWindow{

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
			if(ds.isLoaded()) {
				RequestMessage invieMessage = (RequestMessage)event;
				String body = invieMessage.getClassData();
				if(body.indexOf("OnBehalfOfAbiCode")==-1) {
					StringBuilder sb = new StringBuilder(body);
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
		
		// The event is always passed on, whether or not the body was changed.
		super.sendMessageToServer(event);
	} 
	
	@Override
	public ComponentListener2 getTableModel(){
		return this;
	}
	@Override
	public void setEntryValue(String entryName, String a, String b, String c, String d){}
	@Override
	public void addDate(Date d){}
	@Override
	public void addDateValue(Date d, String sMarketSegment){}
	@Override
	public void addDateValueAlt(Date d, String sMarketSegment){}
	@Override
	public ToolInstance getToolInstance(){
		return this;
	}
	@Override
	public void addComponentEntry(String sCE, String a, String b, String c, JComponent component){}
	@Override
	public void addEntry(String a, String b, String c){}
	@Override
	public void addFullEntry(String a, String b, String c, String d, String e, String f, String g, int h, boolean i, String j){}
	@Override
	public void addSizedEntry(String a, String b, String c, String d, Long e, String f, int g){}
	@Override
	public void addExEntry(Market m, String a, String b, String c){}
	@Override
	public void addLongEntry(String a, String b, String c, String d, Long e, String f, String g, String h, String i, int j, boolean k, String l){}
	@Override
	public void addNumberedEntry(String a, String b, String c, String d, String e, int f, boolean g, String h){}
	@Override
	public void clearValue(String a, String b, String c){}
	@Override
	public void clearEntry(String sCE, String sEntryName, String a){}
	@Override
	public void setItemValue(String a, String b){}
	@Override
	public void setEntryStatus(String a, String b, String c, String d){}
	@Override
	public void updateStatus(String a, String b, String c, String d){}
	@Override
	public void setEntryText(String a, String b, String c){}
	@Override
	public void updateEntry(String a, String b, String c){}
	@Override
	public void refresh(){}
	@Override
	public void selectItem(String s){}
	@Override
	public void removeItem(String s){}
	@Override
	public void addMenuEntry(String a, String b, String c, String d, JMenuItem jmi){}
	@Override 
	public void addStatusEntry(String a, String b, String c, String d){}
	@Override 
	public void addDetailedEntry(String a, String b, String c, String d, String e, String f){}
	@Override 
	public void addDatedEntry(Date d, String a, String b, String c, String r){}
	@Override 
	public void addDatedFlagEntry(String a, String b, String c, String d, String e, Date date, boolean flag){}
	@Override 
	public void addRecordEntries(ContractListener l, String a, String b, String c, String d, List r){}

}
