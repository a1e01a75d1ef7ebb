/*
 * Holds one service-on-market row: identity strings, a status byte drawn from the STATE constants,
 * and a mode byte from the MODE constants that changes how that status is displayed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection;

public class ServiceMarketEntry {
	public static final String LABEL_WARNING = "Warning";
	public static final String LABEL_ACTIVE = "Active";
	public static final String LABEL_DOWN = "Down";
	public static final String LABEL_EMPTY = "";
	public static final String LABEL_READY = "Ready";
	public static final String LABEL_UNREACHABLE = "Server unreachable";

	public static final byte STATE_ACTIVE = 1;
	public static final byte STATE_DOWN = 2;
	public static final byte STATE_WARNING = 3;
	public static final byte STATE_EMPTY = 4;
	public static final byte STATE_READY = 5;
	public static final byte STATE_UNREACHABLE = 6;

	/**
	 * Indexed by the STATE values, so slot 0 is null and STATE_UNREACHABLE (6) maps to "Server
	 * unreachable".
	 */
	public static final String[] STATUS_NAMES = {null,LABEL_ACTIVE,LABEL_DOWN,LABEL_WARNING,LABEL_EMPTY,LABEL_READY,LABEL_UNREACHABLE};

	public static final byte MODE_NONE = 0;
	public static final byte MODE_PRIMARY = 1;
	public static final byte MODE_SECONDARY = 2;

	private byte status;
	private String serviceID;
	private String label;
	private String server;
	private String serviceName;
	private String market;
	/**
	 * Entries start in secondary mode; status starts at 0, which has no label.
	 */
	private byte mode = MODE_SECONDARY;
	private String member;

	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * A fresh entry returns null here, and a status outside 0 to 6 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getStatusName() {
		return STATUS_NAMES[status];
	}
	
	public byte getStatus() {
		return status;
	}
	
	/**
	 * Only MODE_NONE changes the result: an active entry then displays as STATE_READY (1 becomes
	 * 5), while every other mode or status passes through.
	 */
	public byte getDisplayStatus() {
		if (mode == MODE_NONE)
			if (status == STATE_ACTIVE)
				return STATE_READY;
			else return status;
		else 
			return status;
	}
	
	public void setStatus(byte status) {
		this.status = status;
	}
	
	public String getServiceID() {
		return serviceID;
	}
	
	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}
	
	public void setMarket(String market){
		this.market = market;
	}
	public void setServer(String server){
		this.server = server;
	}
	public void setServiceName(String serviceName){
		this.serviceName = serviceName;
	}

	public String getMarket(){
		return market;
	}
	public String getServer(){
		return this.server;
	}
	public String getServiceName(){
		return this.serviceName;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}
	
	public byte getMode() {
		return mode;
	}
	
	/**
	 * Returns the status name, which is null for an entry whose status was never set.
	 */
	@Override
	public String toString() {
		return getStatusName();
	}

	public void setMember(String member) {
		this.member = member;
	}
	
	public String getMember() {
		return member;
	}

}
