package it.brilevik.trsp.conf.market;

import java.io.Serializable;

/**
 * The trspConnectionImpl field holds the class name that is used to instantiate the transport.
 */
public class TrspConnectionConf implements Serializable {
	private static final long serialVersionUID = 1261969545701703922L;
	/**
	 * Tipo di classe con cui viene instaziato il trasporto lato mercato
	 */
	private String trspConnectionImpl ;
	public String getTrspConnectionImpl() {
		return trspConnectionImpl;
	}
	public void setTrspConnectionImpl(String trspConnectionImpl) {
		this.trspConnectionImpl = trspConnectionImpl;
	}
}
