/*
 * Builds a TrspSession from a configuration. It creates and opens the transport class named there,
 * then stores that transport alongside the configured receiver and sender connections.
 */
package unnamed;

import it.brilevik.trsp.conf.market.ServerConnectionConf;

/**
 * Trsp Connection object factory. <p>
 * 
 */
public class ConnectionFactory2 {
    
    public static final TrspSession createConnection(ConnectionManager manager, Object meta) {
        ServerConnectionConf conf = (ServerConnectionConf)ConnectionConfigs.create(manager, meta);
        TrspSession ts = new TrspSession();
        Trsp2 trsp = TrspFactory.create(conf.getTrspConnectionImpl());
        // If TrspFactory.create failed it returned null and this throws NullPointerException. If
        // open throws, no session is returned.
        trsp.open(conf);
        ts.setInbound(conf.getReceiverConnection());
        ts.setOutbound(conf.getSenderConnection());
        ts.setTransport(trsp);
        trsp = null;
        conf = null;
        return ts;
    }
}
