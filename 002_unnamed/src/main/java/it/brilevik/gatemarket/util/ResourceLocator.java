/*
 * Resolves a resource name to a URL and opens it as a stream or loads it as Properties. A name is
 * first looked up from the class-path root, and only if that fails is it parsed as a full URL.
 * Names starting with http: or https: first get a changing query suffix. Failures give null rather
 * than exceptions, except for a null name.
 */
package it.brilevik.gatemarket.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class ResourceLocator {
	/**
	 * Incremented under the class lock, so two calls in the same millisecond still get different
	 * suffixes.
	 */
	private static long cont = 0;
	private static String param = "?l=";
	
    private static Class appClazz = App.class;
    private static String rootSeparator = "/";

    /**
     * Returns null when no URL is found or opening it throws; a null filename still throws from
     * getResourceAsURL.
     */
    public static InputStream getResourceAsStream(String filename) {
        InputStream ris = null;
        URL url = getResourceAsURL(applyProxyJumper(filename));
        if(url != null) {
            try {
            	ris = getResourceAsStream(url);
            }
            catch(Exception e) {
            }
        }
        return(ris);
    }

    public static InputStream getResourceAsStream(URL url) throws IOException {
    	return url.openStream();
    }

    public static Properties getResourceAsProperties(String filename) {
        Properties prop = null;
        InputStream ris = getResourceAsStream(applyProxyJumper(filename));
        if(ris != null) {
//            instancia delle properties
            prop = new Properties();
            try {
//            	carico il file all' interno delle properties
                prop.load(ris);
            }
            catch(IOException e2) {
                // On a load failure the stream is closed before returning.
                try {
                	ris.close();
                }
                catch (IOException e3) {
                }
                return(null);
            }
//            finalmente chiudo il file
            try {
            	ris.close();
            }
            catch (IOException e2) {
            }
        }
        return(prop);
    }

	// appends a unique query parameter to remote resources so that proxies do not serve cached copies
	private static synchronized String applyProxyJumper(String filename) {
		if(filename != null && (filename.startsWith("http:") || filename.startsWith("https:"))) {
			++cont;
			// Milliseconds and counter are joined as digits: 1000 ms with cont 3 gives the suffix
			// "?l=10003".
			filename = filename +param +System.currentTimeMillis() +cont;	
		} 
		return filename;
	}

    public static URL getResourceAsURL(String filename) {
        if(filename == null) {
            throw(new RuntimeException("Can't find the URL of a null resource"));
        }
        return(getURL(filename));
    }

    private static URL getURL(String filename) {
        // A leading "/" makes Class.getResource search from the class-path root rather than this
        // package.
        URL url = appClazz.getResource(filename.startsWith(rootSeparator) ? filename : rootSeparator +filename);
        if(url == null) {
            try {
                // Reached for names not on the class path; text that is not a valid URL gives
                // null.
                url = new URL(filename);
            }
            catch(MalformedURLException e1) {
                url = null;
            }
        }
        return(url);
    }

    private class App {
    }
}
