package it.brilevik.trsp.server.market.servlet;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Container of Java application information
 */
public class WebappContext {
	private static final String WEBAPP_CONTEXT_KEY = "WEBAPPCTXT";
	private static final int INFO_SIZE = 1;
	/**
	 * index of the number of clients connected
	 * to a webapp.
	 */
	public static final int INFO_INDEX_CLIENTS = 0;

	private static String sysWebappContextKey;
	/**
	 * Mapping of webapp to information
	 * with this meaning:<P><PRE>
	 * webAppName[] -> clients connected
	 * </PRE>
	 */
	private static Map sysWebAppInfo;

	// the map lives in the system properties, built from system class loaded classes, so that all webapps share it
	static {
		Properties sys = System.getProperties();
		synchronized (sys) {
			// Reads under WEBAPP_CONTEXT_KEY but stores under the system-loaded copy of the same
			// text; as equal strings they match the same entry.
			sysWebAppInfo = (Map)sys.get(WEBAPP_CONTEXT_KEY);
			if (sysWebAppInfo == null) {
				try {
					sysWebappContextKey = makeSystemClassLoadedString(WEBAPP_CONTEXT_KEY);
					sysWebAppInfo = makeSystemClassLoadedHashMap();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If creation threw, both key and map are null and the put fails, so class
				// initialization fails.
				sys.put(sysWebappContextKey, sysWebAppInfo);
			}
		}
		sys = null;
	}

	/**
	 * Register 'webappName' with zero clients; does nothing if it is already registered.
	 */
	public static void registerWebApp(String webappName) throws Exception {
		if (webappName == null)
			return;
		synchronized (sysWebAppInfo) {
			if (!sysWebAppInfo.containsKey(webappName)) {
				String[] singleWebappInfo = makeSystemClassLoadedStringArraySize();
				// The client count is stored as text, starting at "0".
				singleWebappInfo[WebappContext.INFO_INDEX_CLIENTS] = makeSystemClassLoadedString(String.valueOf(0));
				sysWebAppInfo.put(makeSystemClassLoadedString(webappName), singleWebappInfo);
				singleWebappInfo = null;
			}
		}
	}
	/**
	 * Deregister 'webappName'
	 */
	public static void deregisterWebApp(String webappName) {
		synchronized (sysWebAppInfo) {
			sysWebAppInfo.remove(webappName);
		}
	}
	private static String makeSystemClassLoadedString(String val) throws Exception {
		Class[] classes = {ClassLoader.getSystemClassLoader().loadClass(String.class.getName())};
		Object[] args = {val};
		Constructor cons = ClassLoader.getSystemClassLoader().loadClass(String.class.getName()).getConstructor(classes);
		return (String)cons.newInstance(args);
	}
	/**
	 * Creazione di una HashMap caricata dal system class loader.
	 */
	private static HashMap makeSystemClassLoadedHashMap() throws Exception {
		return (HashMap)ClassLoader.getSystemClassLoader().loadClass(HashMap.class.getName()).newInstance();
	}
	/**
	 * Creazione di un array di String caricato dal system class loader.
	 */
	private static String[] makeSystemClassLoadedStringArraySize() throws Exception {
		return (String [])Array.newInstance(ClassLoader.getSystemClassLoader().loadClass(String.class.getName()), INFO_SIZE);
	}
	public static void updateWebAppInfo(String webappName, String data, int infoIndex) throws Exception {
		updateWebAppInfo0(webappName, makeSystemClassLoadedString(data), infoIndex);
	}
	public static void updateWebAppInfo(String webappName, int value, int infoIndex) throws Exception {
		updateWebAppInfo0(webappName, makeSystemClassLoadedString(String.valueOf(value)), infoIndex);
	}
	private static void updateWebAppInfo0(String webappName, String value, int infoIndex) {
		synchronized (sysWebAppInfo) {
			String[] singleWebappInfo = (String[])sysWebAppInfo.get(webappName);
			if (singleWebappInfo == null)
				return;
			// infoIndex must be below INFO_SIZE, which is 1, or ArrayIndexOutOfBoundsException is
			// thrown.
			singleWebappInfo[infoIndex] = value;
		}
	}
	/**
	 * Data from all registered web applications:
	 * each row holds the webapp name followed by its information.
	 */
	public static String[][] getWebAppsInfo() {
		String[][] retVal;
		synchronized (sysWebAppInfo) {
			retVal = new String[sysWebAppInfo.size()][1 + INFO_SIZE];
			int i = 0;
			String webappName = null;
			String[] singleWebappInfo = null;
			for (Iterator iterator = sysWebAppInfo.keySet().iterator();iterator.hasNext();i++) {
				webappName = (String)iterator.next();
				singleWebappInfo = (String[])sysWebAppInfo.get(webappName);
				retVal[i][0] = webappName;
				System.arraycopy(singleWebappInfo, 0, retVal[i], 1, singleWebappInfo.length);
			}
			singleWebappInfo = null;
			webappName = null;
		}
		return retVal;
	}
}
