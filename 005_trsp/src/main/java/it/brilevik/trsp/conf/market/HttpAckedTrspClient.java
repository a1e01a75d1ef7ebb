/*
 * Sets up the client transport with acked HTTP connections. The create methods supply
 * HttpAckedConnectionConf objects, which the inherited getMarketConnectionMeta passes to the
 * get...Meta overrides. Each override calls super to fill in the URL and the plain HTTP settings,
 * then replaces the connection class name. For the receiver, it also applies the ack tuning
 * properties.
 */
package it.brilevik.trsp.conf.market;

import it.brilevik.trsp.com.net.http.client.HttpAckedConnectionReceiver;
import it.brilevik.trsp.com.net.http.client.HttpAckedConnectionSender;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspConfMetaClient;
import it.brilevik.trsp.conf.com.ConnectionConf;
import it.brilevik.trsp.conf.com.HttpAckedConnectionConf;

/**
 * Prepara le informazioni da utilizzare per configurare un
 * {@link NetTrspClient}; utilizza in large parte l'implementazione marcata
 * "Base".
 * 
 */
public class HttpAckedTrspClient extends HttpTrspClient {

	protected ConnectionConf createReceiverConnectionConf() {
		return new HttpAckedConnectionConf();
	}

	protected ConnectionConf createSenderConnectionConf() {
		return new HttpAckedConnectionConf();
	}

	protected ConnectionConf getReceiverConnectionMeta(TrspConfMetaClient meta,
			ConnectionConf receiverConnection, TrspProperties trspProperties) {
		// The cast holds only if the object passed in is an HttpAckedConnectionConf. A subclass
		// that overrides createReceiverConnectionConf must return a subtype of it, or this line
		// throws ClassCastException.
		HttpAckedConnectionConf rToReturn = (HttpAckedConnectionConf) super
				.getReceiverConnectionMeta(meta, receiverConnection, trspProperties);
		// This replaces the HttpConnectionReceiver name that super has just set.
		rToReturn.setConnectionImpl(HttpAckedConnectionReceiver.class.getName());
		String aux ;

		// Each of the four properties is applied only when present and non-empty. For example,
		// ackTimer set to an empty string is skipped and the config's own value stays.
		aux = trspProperties.getProperty("trsp.HttpAckedConnectionReceiver.ackTimer");
		if (aux != null&& aux.length() != 0)
			rToReturn.setAckTimer(aux);

		aux = trspProperties.getProperty("trsp.HttpAckedConnectionReceiver.reconnectDelayTime");
		if (aux != null&& aux.length() != 0)
			rToReturn.setReconnectDelayTime(aux);
		
		aux = trspProperties.getProperty("trsp.HttpAckedConnectionReceiver.recoveryAttempts");
		if (aux != null&& aux.length() != 0)
			rToReturn.setRecoveryAttempts(aux);
		
		aux = trspProperties.getProperty("trsp.HttpAckedConnectionReceiver.recoveryTimeWait");
		if (aux != null&& aux.length() != 0)
			rToReturn.setRecoveryTimeWait(aux);

		return rToReturn;
	}
	
	protected ConnectionConf getSenderConnectionMeta(TrspConfMetaClient meta,
			ConnectionConf senderConnection, TrspProperties trspProperties) {
		HttpAckedConnectionConf rToReturn = (HttpAckedConnectionConf) super
		.getSenderConnectionMeta(meta, senderConnection, trspProperties);
		rToReturn.setConnectionImpl(HttpAckedConnectionSender.class.getName());
		return rToReturn;
	}
}
