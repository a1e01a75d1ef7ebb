package it.brilevik.trsp.com.net.http.adm;

/**
 * A web application of the administered server: its name (the context
 * path) and the path of its broker servlet within it.
 */
public class WebApp {

	private String name;
	private String path;

	public WebApp(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String toString() {
		return name;
	}
}
