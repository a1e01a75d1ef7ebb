/*
 * Sets up the client transport so that both directions use acked multipath HTTP connections. The
 * two create methods supply HttpAckedMultipathConnectionConf objects. The inherited
 * getMarketConnectionMeta hands these objects to the two get...Meta overrides. Each override first
 * lets the parent chain fill in the URL and the HTTP and ack settings, then puts its own
 * connection class on top.
 */
package it.brilevik.trsp.conf.market;

import it.brilevik.trsp.com.net.http.client.HttpAckedMultipathConnectionReceiver;
import it.brilevik.trsp.com.net.http.client.HttpAckedMultipathConnectionSender;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspConfMetaClient;
import it.brilevik.trsp.conf.com.ConnectionConf;
import it.brilevik.trsp.conf.com.HttpAckedMultipathConnectionConf;

public class HttpAckedMultipathTrspClient extends HttpAckedTrspClient {

	protected ConnectionConf createReceiverConnectionConf() {
		return new HttpAckedMultipathConnectionConf();
	}

	protected ConnectionConf createSenderConnectionConf() {
		return new HttpAckedMultipathConnectionConf();
	}

	protected ConnectionConf getReceiverConnectionMeta(TrspConfMetaClient meta,
			ConnectionConf receiverConnection, TrspProperties trspProperties) {
		HttpAckedMultipathConnectionConf rToReturn = (HttpAckedMultipathConnectionConf) super
				.getReceiverConnectionMeta(meta, receiverConnection, trspProperties);
		// The parent chain has already set HttpConnectionReceiver and then
		// HttpAckedConnectionReceiver; the last setter wins, so this line must run after super.
		rToReturn.setConnectionImpl(HttpAckedMultipathConnectionReceiver.class.getName());
		
		String aux = trspProperties.getProperty ("trsp.HttpAckedMultipathConnectionReceiver.optionalServers") ;
		// A missing or empty value leaves the optional servers as they are.
		if ( aux !=null && aux.length()!=0 )
			rToReturn.setOptionalServers(aux) ;
		return rToReturn;
	}
	
	protected ConnectionConf getSenderConnectionMeta(TrspConfMetaClient meta,
			ConnectionConf senderConnection, TrspProperties trspProperties) {
		HttpAckedMultipathConnectionConf rToReturn = (HttpAckedMultipathConnectionConf) super
		.getSenderConnectionMeta(meta, senderConnection, trspProperties);
		// Only the sender class changes; the URL and send settings come from the parent chain.
		rToReturn.setConnectionImpl(HttpAckedMultipathConnectionSender.class.getName());
		return rToReturn;
	}
}
