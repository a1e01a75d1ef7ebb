package it.brilevik.trsp.conf.com;

/**
 * Configuration of a synchronous call over http.
 */
public class HttpSyncConnectionConf extends SyncConnectionConf {

	private static final long serialVersionUID = -3683014195570219543L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
