package it.brilevik.trsp.conf.market;

import it.brilevik.trsp.com.Connection;
import it.brilevik.trsp.com.ConnectionFactory;
import it.brilevik.trsp.com.local.LocalConnection;
import it.brilevik.trsp.com.net.http.server.HttpPushConnection;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspConfMeta;
import it.brilevik.trsp.conf.TrspConfMetaServer;
import it.brilevik.trsp.conf.com.LocalConnectionConf;
import it.brilevik.trsp.conf.com.PushConnectionConf;
import it.brilevik.trsp.server.market.NetTrspServer;

/**
 * Crea il {@link NetTrspServerConf} necessario al server per interagire in
 * modalit&agrave; HTTP senza ack. I passi seguiti sono:
 * <ol>
 * <li>Vine creata la configurazione per la connessione fra market e il server
 * che sara' in modalita' locale (LocalConnectionConf).
 * <li>Viene creata la configurazione per la parte di comunicazione server-market
 * che sara' HTTP; essa &egrave; del tipo
 * {@link PushConnectionConf}.
 * <li>VIene inserita la configurazione appena definita all'interno del
 * {@link NetTrspServerConf}.
 * </ol>
 * 
 */

public class HttpTrspServer implements TrspConf {

	/**
	 * This ignores trspProperties, because this mode has no ack timing to configure.
	 */
	public TrspConnectionConf createTrspConnectionConf(TrspConfMeta meta,
			TrspProperties trspProperties) {
		return getNetMarketServerConf((TrspConfMetaServer)meta) ;
	}

	/**
	 * Cosruisce la informazioni da utilizzare per configurare il
	 * {@link NetTrspServer} con delle connessioni locali in ricezione e una
	 * connessione HTTP in invio.
	 * 
	 * @param trspConf
	 *            rappresenta la configurazione del {@link NetTrspServer} a cui
	 *            verr&agrave; applicata questa configurazione.
	 * @return ritorna un {@link NetTrspServerConf} configurato per il sistema di
	 *         comunicazione HTTP.
	 */
	private NetTrspServerConf getNetMarketServerConf(TrspConfMetaServer trspConf) {
		// The receiving side is a local connection built immediately, while the HTTP push sender
		// is stored only as a configuration.
		LocalConnectionConf cLocal = new LocalConnectionConf() ;
		cLocal.setConnectionImpl(LocalConnection.class.getName());
		Connection localConnection = ConnectionFactory.getConnection(cLocal);
		
		PushConnectionConf cPush = new PushConnectionConf() ;
		cPush.setOutputStream(trspConf.getOutStream()) ;
		cPush.setConnectionImpl( HttpPushConnection.class.getName() );
		
		NetTrspServerConf and = new NetTrspServerConf() ;
		// Both HttpTrspServer and the acked servers use NetTrspServer as the implementation, and
		// only the push connection type differs between them.
		and.setTrspConnectionImpl(NetTrspServer.class.getName());
		and.setReceiverConnection(localConnection);
		and.setSenderConnectionMeta(cPush);
		and.setInnerMeta( trspConf.getInnerMeta() ) ;
		return and ;
	}
}
