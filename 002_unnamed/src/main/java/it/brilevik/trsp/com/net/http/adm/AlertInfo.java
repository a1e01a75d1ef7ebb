/*
 * A mutable holder for an alert's name, path, label and variation level. toString joins the name
 * and path with a slash, so a field that was never set prints as "null".
 */
package it.brilevik.trsp.com.net.http.adm;

public class AlertInfo {
	
	/**
	 * The variation levels run from none to third. setVariation accepts any int without checking
	 * it against these values.
	 */
	public static final int VARIATION_NONE = 0;
	public static final int VARIATION_FIRST = 1;
	public static final int VARIATION_SECOND = 2;
	public static final int VARIATION_THIRD = 3;
			
	private String name;
	private String path;
	private String label;
	
	private int variation;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	public int getVariation() {return variation;}
	public void setVariation(int variation) {
		this.variation = variation;
	}
	
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append(name).append('/').append(path);
		return s.toString();
	}

}
