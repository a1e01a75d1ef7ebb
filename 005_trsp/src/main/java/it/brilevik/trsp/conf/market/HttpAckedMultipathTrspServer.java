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
 * modalit&agrave; ACKed con i client in grado di trattare connessioni
 * multi-path. I passi seguiti sono:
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
 * 
 */

public class HttpAckedMultipathTrspServer implements TrspConf {

	/**
	 * The meta must be a TrspConfMetaServer, otherwise the cast throws ClassCastException.
	 */
	public TrspConnectionConf createTrspConnectionConf(TrspConfMeta meta,
			TrspProperties trspProperties) {
		return getNetMarketServerConf((TrspConfMetaServer)meta, trspProperties) ;
	}

	private NetTrspServerConf getNetMarketServerConf(TrspConfMetaServer trspConf,
			TrspProperties trspProperties) {
		// Messages are received through a local connection that is created right away, while the
		// push side is only described by its configuration.
		LocalConnectionConf cLocal = new LocalConnectionConf() ;
		cLocal.setConnectionImpl(LocalConnection.class.getName());
		Connection localConnection = ConnectionFactory.getConnection(cLocal);
		
		PushAckedConnectionConf cPush = new PushAckedConnectionConf() ;
		cPush.setOutputStream(trspConf.getOutStream()) ;
		cPush.setConnectionImpl( HttpAckedPushConnection.class.getName() );
		// The two ack values are passed as read, even when null, because they are not checked for
		// emptiness like the client properties.
		cPush.setMaxAckWait( trspProperties.getProperty ( "maxAckWait" ) ); ;
		cPush.setRewriteOnErrorDelayTime ( trspProperties.getProperty ("rewriteOnErrorDelayTime" ) ) ;
		
		// The server configuration wraps the inner meta of the caller, which is taken unchanged
		// from the TrspConfMetaServer.
		NetTrspServerConf and = new NetTrspServerConf() ;
		and.setTrspConnectionImpl(NetTrspServer.class.getName());
		and.setReceiverConnection(localConnection);
		and.setSenderConnectionMeta(cPush);
		and.setInnerMeta( trspConf.getInnerMeta() ) ;
		return and ;
	}
}
