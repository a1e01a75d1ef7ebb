package it.brilevik.trsp.conf.com;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Configuration of the acked client connections that switch to another
 * server of a list when the session can't be resumed.
 */
public class HttpAckedMultipathConnectionConf extends HttpAckedConnectionConf {

	private static final long serialVersionUID = -1190547364401833152L;

	/** the urls of the servers, in the order they are tried */
	private List optionalServers = new ArrayList();

	public List getOptionalServers() {
		return optionalServers;
	}

	/**
	 * @param optionalServers urls separated by ';' or ','
	 */
	public void setOptionalServers(String optionalServers) {
		List urls = new ArrayList();
		StringTokenizer st = new StringTokenizer(optionalServers, ";, ");
		while (st.hasMoreTokens()) {
			urls.add(toUrl(st.nextToken()));
		}
		this.optionalServers = urls;
	}
}
