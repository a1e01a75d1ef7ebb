package it.brilevik.trsp.conf.com;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Configuration of the client http connections (receiver and sender).
 */
public class HttpConnectionConf extends ConnectionConf {

	private static final long serialVersionUID = -4401920338566212367L;

	private URL url;
	private URL loadBalancerUrl;
	/** the first object written on a new receiving connection */
	private Object firstMsg;
	/** the object written after the first one, when not null */
	private Object extra;
	/** time without keep-alive after which the receiver replaces its connection (ms) */
	private int keepAliveTOut = 60000;
	private boolean useMsgsAsKalive = false;
	/** wait before each send (ms) */
	private long sendDelay = 0;
	private int maxSendMsgsPerConnection = 100;
	private int maxMsgsPerDefReadTout = 100;

	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	public void setUrl(String url) {
		this.url = toUrl(url);
	}

	public URL getLoadBalancerUrl() {
		return loadBalancerUrl;
	}

	public void setLoadBalancerUrl(String loadBalancerUrl) {
		this.loadBalancerUrl = toUrl(loadBalancerUrl);
	}

	public Object getFirstMsg() {
		return firstMsg;
	}

	public void setFirstMsg(Object firstMsg) {
		this.firstMsg = firstMsg;
	}

	public Object getExtra() {
		return extra;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public int getKeepAliveTOut() {
		return keepAliveTOut;
	}

	public void setKeepAliveTOut(String keepAliveTOut) {
		this.keepAliveTOut = (int) parse(keepAliveTOut, this.keepAliveTOut);
	}

	public boolean isUseMsgsAsKalive() {
		return useMsgsAsKalive;
	}

	public void setUseMsgsAsKalive(String useMsgsAsKalive) {
		this.useMsgsAsKalive = Boolean.valueOf(useMsgsAsKalive).booleanValue();
	}

	public long getSendDelay() {
		return sendDelay;
	}

	public void setSendDelay(String sendDelay) {
		this.sendDelay = parse(sendDelay, this.sendDelay);
	}

	public int getMaxSendMsgsPerConnection() {
		return maxSendMsgsPerConnection;
	}

	public void setMaxSendMsgsPerConnection(String maxSendMsgsPerConnection) {
		this.maxSendMsgsPerConnection = (int) parse(maxSendMsgsPerConnection, this.maxSendMsgsPerConnection);
	}

	public int getMaxMsgsPerDefReadTout() {
		return maxMsgsPerDefReadTout;
	}

	public void setMaxMsgsPerDefReadTout(String maxMsgsPerDefReadTout) {
		this.maxMsgsPerDefReadTout = (int) parse(maxMsgsPerDefReadTout, this.maxMsgsPerDefReadTout);
	}

	protected static URL toUrl(String url) {
		if (url == null) {
			return null;
		}
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("Invalid url=" + url, e);
		}
	}
}
