package it.brilevik.trsp.conf.market;

import it.brilevik.trsp.com.Connection;
import it.brilevik.trsp.com.ConnectionFactory;
import it.brilevik.trsp.com.local.LocalConnection;
import it.brilevik.trsp.com.net.http.server.HttpAckedPushConnection;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspConfMeta;
import it.brilevik.trsp.conf.TrspConfMetaServer;
import it.brilevik.trsp.conf.com.LocalConnectionConf;
import it.brilevik.trsp.conf.com.PushAckedConnectionConf;
import it.brilevik.trsp.server.market.NetTrspServer;

/**
 * Crea il {@link NetTrspServerConf} necessario al server per interagire in
 * modalit&agrave; ACKed. I passi seguiti sono:
 * <ol>
 * <li>Vine creata la configurazione per la connessione fra market e il server
 * che sara' in modalita' locale (LocalConnectionConf).
 * <li>Viene creata la configurazione per la parte di comunicazione server-market
 * che sara' HTTP con utilizzo di ack; essa &egrave; del tipo
 * {@link PushAckedConnectionConf}.
 * <li>VIene inserita la configurazione appena definita all'interno del
 * {@link NetTrspServerConf}.
 * </ol>
 * I parametri <i>maxAckWait</i> e <i>rewriteOnErrorDelayTime</i> della
 * connessione HTTP vengono letti dalle propriet&agrave; di configurazione.
 * 
 */

public class HttpAckedTrspServer implements TrspConf {

	/**
	 * The meta must be a TrspConfMetaServer, otherwise the cast throws ClassCastException.
	 */
	public TrspConnectionConf createTrspConnectionConf(TrspConfMeta meta,
			TrspProperties trspProperties) {
		return getNetMarketServerConf((TrspConfMetaServer)meta, trspProperties) ;
	}

	/**
	 * Cosruisce la informazioni da utilizzare per configurare il
	 * {@link NetTrspServer} con delle connessioni locali. Dai dati conteniti nel
	 * main configurator si recuperano le informazioni relative alla tipologia di
	 * sottosistema di comunicazione da utilizzare con il server del mercato
	 * (tipicamente un HTTP/HTTPS con ACK).
	 * 
	 * @param trspConf
	 *            rappresenta la configurazione del {@link NetTrspServer} a cui
	 *            verr&agrave; applicata questa configurazione.
	 * @param trspProperties
	 *            Le propriet&agrave; di configurazione.
	 * @return ritorna un {@link NetTrspServerConf} le cui informazioni connesse
	 *         alla configurazione del sistema di comunicazione sono state
	 *         recuperate dalle configurazione del main configurator.
	 */
	private NetTrspServerConf getNetMarketServerConf(TrspConfMetaServer trspConf,
			TrspProperties trspProperties) {
		// The receiving side is a local connection that is built immediately by ConnectionFactory,
		// while only a configuration is stored for the sender.
		LocalConnectionConf cLocal = new LocalConnectionConf() ;
		cLocal.setConnectionImpl(LocalConnection.class.getName());
		Connection localConnection = ConnectionFactory.getConnection(cLocal);
		
		PushAckedConnectionConf cPush = new PushAckedConnectionConf() ;
		// The push connection writes to the output stream supplied by the server meta.
		cPush.setOutputStream(trspConf.getOutStream()) ;
		cPush.setConnectionImpl( HttpAckedPushConnection.class.getName() );
		// The properties maxAckWait and rewriteOnErrorDelayTime have no trsp prefix and are passed
		// even when null or empty.
		cPush.setMaxAckWait( trspProperties.getProperty ( "maxAckWait" ) ); ;
		cPush.setRewriteOnErrorDelayTime ( trspProperties.getProperty ("rewriteOnErrorDelayTime" ) ) ;
		
		// The inner meta is copied by reference, and LocalTrsp later reads it back as its own
		// configuration.
		NetTrspServerConf and = new NetTrspServerConf() ;
		and.setTrspConnectionImpl(NetTrspServer.class.getName());
		and.setReceiverConnection(localConnection);
		and.setSenderConnectionMeta(cPush);
		and.setInnerMeta( trspConf.getInnerMeta() ) ;
		return and ;
	}
}
