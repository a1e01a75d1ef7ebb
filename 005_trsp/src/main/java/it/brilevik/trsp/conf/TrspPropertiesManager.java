package it.brilevik.trsp.conf;

import it.brilevik.trsp.common.TrspProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the runtime {@link TrspProperties} of the library: the standard set
 * (key null) and one set for each application key, which rests on the
 * standard one.
 */
public class TrspPropertiesManager {

	private static final TrspProperties standard = new TrspProperties();
	private static final Map byKey = new HashMap();

	/**
	 * @return the standard runtime properties
	 */
	public static TrspProperties getRuntimeTrspProperties() {
		return standard;
	}

	/**
	 * @param key the application key; null stands for the standard properties
	 * @return the runtime properties of the key, created on first use
	 */
	public static TrspProperties getRuntimeTrspProperties(Object key) {
		if (key == null) {
			return standard;
		}
		synchronized (byKey) {
			TrspProperties tp = (TrspProperties) byKey.get(key);
			if (tp == null) {
				tp = new TrspProperties(standard);
				byKey.put(key, tp);
			}
			return tp;
		}
	}

	/**
	 * @param applicationId the application key; null stands for the standard properties
	 * @return the properties of the application, to be filled by the caller
	 */
	public static TrspProperties createTrspProperties(String applicationId) {
		return getRuntimeTrspProperties(applicationId);
	}
}
