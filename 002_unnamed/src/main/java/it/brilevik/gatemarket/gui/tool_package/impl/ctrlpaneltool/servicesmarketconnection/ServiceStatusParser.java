/*
 * Decodes semicolon-separated key=value messages. parseServices expands one service description
 * into one entry per listed market. parseMarketStatus turns a market status report into state and
 * mode bytes held in one static ServiceMarketStatus. Keys outside the KEY constants are ignored,
 * and for single-valued keys the last occurrence wins.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import unnamed.Constants;

public class ServiceStatusParser {

	public static final String KEY_SERVER = "Server";
	public static final String KEY_SERVICE_NAME = "ServiceName";
	public static final String KEY_SERVICE_ID = "ServiceID";
	public static final String KEY_MARKET_LIST = "MarketList";
	public static final String KEY_MARKET = "Market";
	public static final String KEY_SUB_STATUS = "SubStatus";
	public static final String KEY_STATUS = "Status";

	public static final String SEPARATOR = ";";

	public static final String STATUS_UP = "CONNECTION_UP";
	public static final String STATUS_DOWN = "CONNECTION_DOWN";
	public static final String STATUS_WARNING = "CONNECTION_WARNING";

	public static final String VALUE_TRUE = "1";
	public static final String VALUE_FALSE = "0";

	// shared instance, reused on every call
	private static ServiceMarketStatus sharedStatus = new ServiceMarketStatus();

	/**
	 * Every token must contain '=', because indexOf returns -1 otherwise and substring(0, -1)
	 * throws. Example: "Server=s1;ServiceID=7;MarketList=A<sep>B", with <sep> as the field type
	 * separator, yields two entries for markets A and B. Both have server s1, ID 7 and a null
	 * service name.
	 */
	public static ServiceMarketEntry[] parseServices(String mes){
		String sname = null;
		String svrName = null;
		String svID = null;
		List marketList = new ArrayList();
		StringTokenizer st = new StringTokenizer(mes,SEPARATOR);
		String token;
		while (st.hasMoreTokens()){
    		token = st.nextToken();
    		int ix = token.indexOf('=');
    		String key = token.substring(0, ix);
    		String value = token.substring(ix + 1);
    		if( key.equals(KEY_SERVER) ){
    			svrName = value;
    		}else
			if( key.equals(KEY_SERVICE_NAME) ){
				sname = value;
			}else
			if( key.equals(KEY_SERVICE_ID) ){
				svID = value;
			}else
			if( key.equals(KEY_MARKET_LIST) ){
				// Each MarketList token is appended, so a repeated MarketList key adds markets
				// rather than replacing them.
				StringTokenizer mlst = new StringTokenizer(value,String.valueOf(Constants.fieldTypeSeparator));
				while (mlst.hasMoreTokens())
					marketList.add(mlst.nextToken());
			}
		}
		// Without a MarketList the result is an empty array; entries keep the default status 0 and
		// secondary mode.
		int len = marketList.size();
		ServiceMarketEntry[] res = new ServiceMarketEntry[len];
		for (int i=0;i < len;i++){
			ServiceMarketEntry serviceEntry = new ServiceMarketEntry();
			serviceEntry.setMarket((String)marketList.get(i));
			serviceEntry.setServer(svrName);
			serviceEntry.setServiceID(svID);
			serviceEntry.setServiceName(sname);
			res[i] = serviceEntry;
		}
		return res;
	}


	/**
	 * Each call overwrites and returns the same shared object, so a caller must copy what it needs
	 * before parsing the next message. Status stays -1 when Status is missing or is not one of the
	 * three CONNECTION values.
	 */
	public static ServiceMarketStatus parseMarketStatus(String message){
		String marketTmp = "";
		String subStatus = null;
		String statusStr = null;
		byte status = -1;
		// Starts as MODE_NONE (0), so a SubStatus other than "1" or "0" also ends as MODE_NONE;
		// only a missing SubStatus gives MODE_SECONDARY.
		byte subStatusVal = 0;
		StringTokenizer st = new StringTokenizer(message,SEPARATOR);
		String token;
		while (st.hasMoreTokens()){
    		token = st.nextToken();
    		int ix = token.indexOf('=');
    		String key = token.substring(0, ix);
    		String value = token.substring(ix + 1);
    		if( key.equals(KEY_MARKET) ){
    			marketTmp = value;
    		}else
			if( key.equals(KEY_SUB_STATUS) ){
				subStatus = value;
			}else
			if( key.equals(KEY_STATUS) ){
				statusStr = value;
			}
		}
		//setto lo status per il servizio
		if (STATUS_UP.equals(statusStr))
			status = ServiceMarketEntry.STATE_ACTIVE;
		else if (STATUS_DOWN.equals(statusStr))
			status = ServiceMarketEntry.STATE_DOWN;
		else if (STATUS_WARNING.equals(statusStr))
			status = ServiceMarketEntry.STATE_WARNING;
		//setto il sottostato
		if (subStatus == null)
			subStatusVal = ServiceMarketEntry.MODE_SECONDARY;
		else if (subStatus.equals(VALUE_TRUE))
			subStatusVal = ServiceMarketEntry.MODE_PRIMARY;
		else if (subStatus.equals(VALUE_FALSE))
			subStatusVal = ServiceMarketEntry.MODE_NONE;

		if (sharedStatus == null)
			sharedStatus = new ServiceMarketStatus();
		// For example, "Status=CONNECTION_UP" with no Market gives singleMarket false and
		// STATE_DOWN, not STATE_ACTIVE.
		sharedStatus.setSingleMarket(!marketTmp.equals("")); //setto se il market proviene da un servizio singlemarket o no. 
		if (!marketTmp.equals(""))
			sharedStatus.setStatus(status);
		else
			sharedStatus.setStatus(ServiceMarketEntry.STATE_DOWN);//se il market è vuoto allora setto subito down.
		sharedStatus.setMarket(marketTmp);
		sharedStatus.setSubStatus(subStatusVal);
		return sharedStatus;
	}
}
