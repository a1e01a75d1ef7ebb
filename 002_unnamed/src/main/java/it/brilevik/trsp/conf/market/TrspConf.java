package it.brilevik.trsp.conf.market;

import unnamed.BindSettings;
import unnamed.ConfigProperties;

/**
 * Builds the connection descriptor for one transport flavour from bind settings and properties.
 */
public interface TrspConf {

	/**
	 * @param bindSettings
	 *            setting della connessione
	 * @return il descrittore di una connessione, valorizzato in base ai valori
	 *         di bindSettings ed ai valori di prop.
	 */
	public ConnectionDescriptor buildConf(BindSettings bindSettings,
			ConfigProperties prop);

}
