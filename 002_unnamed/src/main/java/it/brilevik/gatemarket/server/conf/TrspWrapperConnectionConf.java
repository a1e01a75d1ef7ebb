package it.brilevik.gatemarket.server.conf;

import it.brilevik.trsp.conf.market.NetTrspConnectionConf;
import it.brilevik.trsp.conf.market.TrspConnectionConf;

/**
 * questa classe serve a indicare quale trsp puo effettivamente essere in piedi
 */
public class TrspWrapperConnectionConf extends NetTrspConnectionConf {
	
	private static final long serialVersionUID = -8265266636695724534L;
    /**
     * The connection configuration this one stands for.
     */
    private TrspConnectionConf wrappedTrsp;
    public TrspConnectionConf getWrappedTrsp() {
        return wrappedTrsp;
    }
    public void setWrappedTrsp(TrspConnectionConf wrappedTrsp) {
        this.wrappedTrsp = wrappedTrsp;
    }
}
