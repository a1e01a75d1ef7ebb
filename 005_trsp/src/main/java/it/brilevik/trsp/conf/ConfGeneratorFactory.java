package it.brilevik.trsp.conf;

import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.market.TrspConf;
import it.brilevik.trsp.conf.market.TrspConnectionConf;
import it.brilevik.trsp.log.TrspLogger;

import java.util.logging.Level;

/**
 * Generates the configuration of a transport connection with the
 * {@link TrspConf} named by the property "trsp.ConfGeneratorFactory.implClass".
 */
public class ConfGeneratorFactory {

	private static final String IMPL_CLASS = "trsp.ConfGeneratorFactory.implClass";

	public static TrspConnectionConf getTrspConnectionMeta(TrspConfMeta meta) {
		return getTrspConnectionMeta(meta, null);
	}

	/**
	 * @param meta the data of the side asking
	 * @param defParms the key of the runtime properties to read (null: the standard ones)
	 */
	public static TrspConnectionConf getTrspConnectionMeta(TrspConfMeta meta, Object defParms) {
		TrspProperties properties = TrspPropertiesManager.getRuntimeTrspProperties(defParms);
		String implClass = properties.getProperty(IMPL_CLASS);
		TrspConf trspConf;
		try {
			trspConf = (TrspConf) Class.forName(implClass).newInstance();
		} catch (Exception e) {
			if (TrspLogger.isLoggable(Level.SEVERE)) {
				TrspLogger.log(Level.SEVERE, "Unable to instantiate " + IMPL_CLASS + "=" + implClass + "; reason=" + e);
			}
			throw new IllegalStateException("Unable to instantiate " + IMPL_CLASS + "=" + implClass, e);
		}
		if (TrspLogger.isLoggable(Level.INFO)) {
			TrspLogger.log(Level.INFO, "Generating connection configuration with " + implClass);
		}
		return trspConf.createTrspConnectionConf(meta, properties);
	}
}
