package it.brilevik.trsp.load.server.stgy;

import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.log.TrspLogger;
import it.brilevik.trsp.pack.inst.PckString;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;

/**
 * Base class of the strategies used to provide a balanced market mailbox URL.
 */
public abstract class BalancingStrategy {
	
	/**
	 * List of URLs referred to the market mailboxes whose load is taken into consideration for balancing;
	 * each URL is a PckString instance.
	 */
	protected List urlStrings;
	
	private static final String pattern = "dd/MM/yyyy HH:mm:ss.SS";

	/**
	 * Retained to avoid instantiation at any computation
	 */
	protected static SimpleDateFormat simpleDateFormat = 
			(SimpleDateFormat) DateFormat.getInstance();
	
	
	
	public BalancingStrategy() {
		urlStrings = new ArrayList();
		simpleDateFormat.applyPattern(pattern);
		
		loadUrls();
		reset();
	}
	
	
	protected abstract PckString computeURL();

	
	protected abstract void reset();
	
	
	public PckString getURL() {
		return (urlStrings.size() == 0) ? null : computeURL();
	}
	

	
	/**
	 * The method parses balanced market mailbox URLs, read from trsp configuration file: it tokenizes
	 * the configuration string according to the ';' char so that URLs are put in the urlStrings list;
	 * each element is included in the list only if the URL is valid.
	 */
	private void loadUrls() {
		String urlsProperty = 
				TrspPropertiesManager.getRuntimeTrspProperties().getProperty("balancer.urls");
		if (urlsProperty == null) {
			if (TrspLogger.isLoggable(Level.WARNING))
				TrspLogger.log(Level.WARNING, "No balanced url configured");
			return;
		}
		StringTokenizer tokenizer = new StringTokenizer(urlsProperty, ";");
		
		while (tokenizer.hasMoreElements()) {
			String url = (String) tokenizer.nextElement();
			if (chkUrlValidity(url))
				urlStrings.add(new PckString(url));
			else {
				if (TrspLogger.isLoggable(Level.WARNING))
					TrspLogger.log(Level.WARNING, "Balanced url non loaded; invalid url: " + url);
			}
		}
	}
	
	
	/**
	 * 
	 * 
	 * @param url
	 * 		The URL to be checked
	 * @return
	 * 		The method returns true if the URL string can be used to form a valid URL, otherwise
	 * 		it returns false.
	 */
	private boolean chkUrlValidity(String url) {
		try {
			new URL(url);
		}
		catch(MalformedURLException e) {
			return false;
		}
		return true;
	}
	

	
	public void admStatus(StringBuffer buf) {
		String strategyName = getClass().getName();
		int idx = strategyName.lastIndexOf('.');
		buf.append("Strategy:\t\t").append(getClass().getName().substring(idx+1)).append("\n");
		buf.append("Urls:\t\t\t");
		for (int i=0; i<urlStrings.size(); i++) {
			if (i != 0)
				buf.append("\t\t\t");
			buf.append(i).append(". ").append(urlStrings.get(i)).append("\n");
		}
		
		fillAdmStatus(buf);
	}


	public void admReset(StringBuffer buf) {
		reset();
		fillAdmStatus(buf);
	}
	
	
	protected abstract void fillAdmStatus(StringBuffer buf);

}
