package it.brilevik.trsp.conf.market;

import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspConfMeta;

/**
 * Informazioni necessarie per inizializzare il trasporto lato market sia del
 * client che del server.
 * 
 *
 */
public interface TrspConf {

	TrspConnectionConf createTrspConnectionConf(TrspConfMeta meta, TrspProperties trspProperties);

}
