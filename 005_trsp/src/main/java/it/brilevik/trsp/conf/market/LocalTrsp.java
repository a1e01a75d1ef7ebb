package it.brilevik.trsp.conf.market;

import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspConfMeta;
import it.brilevik.trsp.conf.TrspConfMetaClient;

/**
 * Configurazione locale del {@link NetTrspClient}
 * 
 *
 */
public class LocalTrsp implements TrspConf {

	/**
	 * Per la versione locale del mercato il punto di accesso coincide con la
	 * configurazione interna locale; dunque vine ritornato il valore associato
	 * alla configurazione locale.
	 * 
	 * @param meta
	 *            rappresenta la configurazione del client da cui viene letta
	 *            la configurazione interna del server.
	 * @param trspProperties
	 *            Le propriet&agrave; di configurazione.
	 * @return ritorna un {@link TrspConnectionConf}.
	 */
	public TrspConnectionConf createTrspConnectionConf(TrspConfMeta meta,
			TrspProperties trspProperties) {
		// This does not build a new configuration. It returns the inner meta that the server
		// packed into the first message, so the first message and its server conf must not be
		// null.
		return ((TrspConfMetaClient)meta).getFirstMsg().getTrspConfServer().getInnerMeta() ;
	}
}
