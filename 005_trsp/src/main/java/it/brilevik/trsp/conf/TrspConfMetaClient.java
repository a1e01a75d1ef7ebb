package it.brilevik.trsp.conf;

/**
 * Client side data of a connection: the first message sent to the server
 * and the url of the server (used when "trsp.url" is not set).
 */
public class TrspConfMetaClient extends TrspConfMeta {

	private static final long serialVersionUID = 6314922467115284560L;

	private FirstMsg firstMsg = new DefaultFirstMsg();
	private String url;

	public FirstMsg getFirstMsg() {
		return firstMsg;
	}

	public void setFirstMsg(FirstMsg firstMsg) {
		this.firstMsg = firstMsg;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
