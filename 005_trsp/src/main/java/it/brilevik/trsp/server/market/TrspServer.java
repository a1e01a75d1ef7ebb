package it.brilevik.trsp.server.market;

import it.brilevik.trsp.conf.ConfGeneratorFactory;
import it.brilevik.trsp.conf.TrspConfMeta;
import it.brilevik.trsp.conf.market.NetTrspServerConf;
import it.brilevik.trsp.market.Trsp;
import it.brilevik.trsp.market.TrspConnectionFactory;

/**
 * Opens the server side of a TRSP connection and returns
 * the connections from and to the client together with
 * the opened Trsp.
 */
public class TrspServer {

	public static final TrspServerResult connect(TrspConfMeta meta, Object defParms) {
		// The cast assumes the generator returns a NetTrspServerConf for this meta; any other type
		// throws ClassCastException.
		NetTrspServerConf netTrspServerConf = (NetTrspServerConf)ConfGeneratorFactory.getTrspConnectionMeta(meta, defParms);
		TrspServerResult trspServerResult = new TrspServerResult();
		Trsp netTrspServer = TrspConnectionFactory.getTrspConnection(netTrspServerConf.getTrspConnectionImpl());
		netTrspServer.open(netTrspServerConf);
		// The connections are read from the conf after open, so open must have filled them in.
		trspServerResult.setConnectionFromClient(netTrspServerConf.getReceiverConnection());
		trspServerResult.setConnectionToClient(netTrspServerConf.getSenderConnection());
		trspServerResult.setInnerTrsp(netTrspServer);
		netTrspServerConf = null;
		netTrspServer = null;
		return trspServerResult;
	}
}
