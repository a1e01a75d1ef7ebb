package it.brilevik.gatemarket.util;

import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

import java.io.Serializable;

public class Delivery implements Serializable, UnreferencedPackable {
	private static final long serialVersionUID = -168866318870699960L;
	
	private String serviceID;
	private String marketID;
	private String serverName;

	public Delivery(String svcid, String marketID, String serverName) {
		super();

		this.marketID = marketID;
		this.serverName = serverName;
		this.serviceID = svcid;
	}
	
	public Delivery(Delivery id) {
		this(id.getServiceID(), id.getMarketID(), id.getServerName());
	}
	
	public Delivery() {
	}
	
	public String getMarketID() {
		return marketID;
	}

	public void setMarketID(String marketID) {
		this.marketID = marketID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServiceID() {
		return serviceID;
	}

	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof Delivery) {
			Delivery id = (Delivery)o;
		
			if (id == this)
				return true;
			
			String svcid = id.getServiceID();
			String mktid = id.getMarketID();
			String svid  = id.getServerName();
			
			// All three fields must be non-null and equal; two identifiers with a null field are
			// unequal unless they are the same object. hashCode is consistent with this.
			boolean match = serviceID != null && svcid != null 
				&& serviceID.equals(svcid);
			
			boolean match1 = marketID != null && mktid != null 
				&& match && marketID.equals(mktid);
			
			boolean match2 = serverName != null && svid != null 
				&& match1 && serverName.equals(svid);
			
			return match2;
		}
		else
			return false;
	}
	
	@Override
	public int hashCode() {
		int h = serviceID != null ? serviceID.hashCode() : 0;
		h = 31 * h + (marketID != null ? marketID.hashCode() : 0);
		h = 31 * h + (serverName != null ? serverName.hashCode() : 0);
		return h;
	}
	
	@Override
	public String toString() {
		return new StringBuffer().
			append("svc=<").append(serviceID).append("> ").
			append("mkt=<").append(marketID).append("> ").
			append("svr=<").append(serverName).append(">").
			toString();
	}
	
	@Override
	public void fillPackedFormat(StringBuffer sb, int level) {
		if (serviceID != null)
			sb.append(serviceID);
		else
			sb.append(NULL_OBJ);
		
		sb.append(FIELD_SEPARATORS[level]);
		
		if (marketID != null)
			sb.append(marketID);
		else
			sb.append(NULL_OBJ);
		
		sb.append(FIELD_SEPARATORS[level]);
		
		if (serverName != null)
			sb.append(serverName);
		else
			sb.append(NULL_OBJ);
		
		sb.append(FIELD_SEPARATORS[level]);
	}
	
	@Override
	public int buildFromPackedFormat(String buffer, int start, int level) {
		int pos1 = start;
		int pos2;
		
		if (Utils.isNullValue(buffer, pos1, level)) {
			pos2 = pos1+1;
			serviceID = null;
		}
		else {
			// Each field ends at this level's separator; a value containing it would break
			// parsing.
			pos2 = buffer.indexOf(FIELD_SEPARATORS[level], pos1);
			serviceID = buffer.substring(pos1, pos2);
		}

		pos1 = pos2+1;
		
		if (Utils.isNullValue(buffer, pos1, level)) {
			pos2 = pos1+1;
			marketID = null;
		}
		else {
			pos2 = buffer.indexOf(FIELD_SEPARATORS[level], pos1);
			marketID = buffer.substring(pos1, pos2);
		}

		pos1 = pos2+1;
		
		if (Utils.isNullValue(buffer, pos1, level)) {
			pos2 = pos1+1;
			serverName = null;
		}
		else {
			pos2 = buffer.indexOf(FIELD_SEPARATORS[level], pos1);
			serverName = buffer.substring(pos1, pos2);
		}
		
		// Returns the position after the third field's separator.
		return pos2+1;
	}
}
