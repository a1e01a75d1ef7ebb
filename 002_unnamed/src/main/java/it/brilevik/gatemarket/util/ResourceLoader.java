package it.brilevik.gatemarket.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Utility class used to read resources as input streams.
 */

public class ResourceLoader {

	private static long urlCounter = 0L;
	private static String CACHE_PARAM = "?l=";
	private static Class resourceClass = ResourceLoader.class;
	
	private static String PATH_SEPARATOR = "/";


	public static InputStream getResourceAsStream(String ppath) {
		final InputStream is;
		final String path = appendCacheBuster(ppath);
		final URL url = getResource(path);
		if (url == null)
			is = null;
		else {
			try {
				is = openStream(url);
			} catch (Exception e) {
				return null;
			}
		}

		return is;
	}


	public static InputStream openStream(final URL url) throws IOException {
		InputStream is;
		is = url.openStream();

		return is;
	}

	/**
	 * Parses the XML document at the given URL; null when it can't be read or parsed.
	 */
	public static Document loadDocument(final URL url) {
		try {
			final InputStream stream = openStream(url);
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
			} finally {
				stream.close();
			}
		} catch (Exception e) {
			return null;
		}
	}


	public static Properties loadProperties(final String resource) {
		final String path = appendCacheBuster(resource);
		final InputStream stream = getResourceAsStream(path);
		Properties props = null;
		if (stream != null) {
			props = new Properties();
			try {
				props.load(stream);
			} catch (IOException e) {
				try {
					stream.close();
				} catch (IOException ce) {
				}
				return null;
			}
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
		return props;
	}


	/**
	 * Resolves the path of a settings file that is read as a file: the path itself when a file stands
	 * there, otherwise the file of the classpath resource of that name; the path unchanged when
	 * neither holds it.
	 */
	public static String resolve(final String path) {
		if (new File(path).exists()) {
			return path;
		}
		final URL url = getURL(path.startsWith("./") ? path.substring(2) : path);
		if (url != null && "file".equals(url.getProtocol())) {
			try {
				return new File(url.toURI()).getPath();
			} catch (URISyntaxException e) {
			}
		}
		return path;
	}


	// appends a unique query parameter to http(s) names to bypass caches
	private static synchronized String appendCacheBuster(String name) {
		if (name != null
				&& (name.startsWith("http:") || name.startsWith("https:"))) {
			urlCounter = urlCounter + 1L;
			name = new StringBuilder(name).append(CACHE_PARAM).append(
					System.currentTimeMillis()).append(urlCounter).toString();
		}
		return name;
	}


	public static URL getResource(final String resource) {
		if (resource == null) {
			throw new RuntimeException("Can't find the URL of a null resource");
		}
		return getURL(resource);
	}


	// tries the classpath first, then treats the path as a URL
	private static URL getURL(final String path) {
		URL urlResource = resourceClass.getResource(path.startsWith(PATH_SEPARATOR) ? path
				: new StringBuilder(PATH_SEPARATOR).append(path)
						.toString());
		URL url = null;
		
		if (urlResource == null) {
		  try
		  {
		   url = new URL(path);  
		  }
		  catch ( MalformedURLException e ) {
		    url = null;
		  }
		} else
		  url = urlResource;

		return url;
	}

}
