package it.brilevik.trsp.load.server.stgy;

/**
 * 
 *The class basically wraps all the data accounted by market mailboxes to compute the weighted load factor.
 */
public class LoadInfo {
	
	/**
	 * The URL of the market mailbox (servlet address) the load data refer to
	 */
	private String address;
	
	/**
	 * Amount of currently connected clients to the market mailbox
	 */
	private int connectedClients;
	
	/**
	 * Amount of messages sent to the market mailbox since its startup
	 */
	private long sentMessages;
	
	/**
	 * Amount of messages pushed from the market mailbox to connected clients since its startup
	 */
	private long pushedMessages;	

	
	/**
	 * Basic constructor, all relevant variables are instantiated.
	 * 
	 * @param address
	 * 		The URL of the market mailbox (servlet address) the load data refer to
	 * @param connectedClients
	 * 		Amount of currently connected clients to the market mailbox
	 * @param sentMessages
	 * 		Amount of messages sent to the market mailbox since its startup
	 * @param pushedMessages
	 * 		Amount of messages pushed from the market mailbox to connected clients since its startup
	 */
	public LoadInfo(String address, int connectedClients, long sentMessages, long pushedMessages) {
		this.address = address;
		this.connectedClients = connectedClients;
		this.sentMessages = sentMessages;
		this.pushedMessages = pushedMessages;
	}


	/**
	 * 
	 * 
	 * @return
	 * 		The URL of the market mailbox the load data refer to
	 */
	public String getAddress() {
		return address;
	}


	/**
	 * 
	 * 
	 * @return
	 * 		Amount of currently connected clients to the market mailbox
	 */
	public int getConnectedClients() {
		return connectedClients;
	}


	/**
	 * 
	 * 
	 * @return
	 * 		Amount of messages sent to the market mailbox since its startup
	 */
	public long getSentMessages() {
		return sentMessages;
	}


	/**
	 * 
	 * 
	 * @return
	 * 		Amount of messages pushed from the market mailbox to connected clients since its startup
	 */
	public long getPushedMessages() {
		return pushedMessages;
	}

}
