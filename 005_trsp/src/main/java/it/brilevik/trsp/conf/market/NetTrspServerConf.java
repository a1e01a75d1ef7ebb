/*
 * Extends the network connection configuration with innerMeta, a nested transport configuration
 * that the server configurators copy from the server meta.
 */
package it.brilevik.trsp.conf.market;

public class NetTrspServerConf extends NetTrspConnectionConf
{
	private static final long serialVersionUID = 3733840854650546456L ;
	private TrspConnectionConf innerMeta ;

	public TrspConnectionConf getInnerMeta() {
		return innerMeta;
	}
	public void setInnerMeta(TrspConnectionConf innerMeta) {
		this.innerMeta = innerMeta;
	}
}
