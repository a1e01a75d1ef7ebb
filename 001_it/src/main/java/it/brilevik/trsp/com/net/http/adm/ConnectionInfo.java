/*
 * Mutable holder for a connection's name, path, label and variation code; the VARIATION_ constants
 * give the codes 0 to 3, and setVariation stores whatever int it is given.
 */
package it.brilevik.trsp.com.net.http.adm;

public class ConnectionInfo {
 
	public static final int VARIATION_0=0;
	public static final int VARIATION_1=1;
	public static final int VARIATION_2=2;
	public static final int VARIATION_3=3;

    private String name;
    private String path;
    private String label;
    private int variation;

    public String getName() { return name; }
    public void setName(String name_) { name=name_; }

    public String getPath() { return path; }
    public void setPath(String path_) { path=path_; }

    public String getLabel() { return label; }
    public void setLabel(String label_) { label=label_; }

    public int getVariation() { return variation; }
    public void setVariation(int variation_) { variation=variation_; }

    /**
     * Renders as name/path: name "a" with path "b" gives "a/b", and a null field appears as the
     * text null.
     */
    public String toString() {
    	StringBuilder s=new StringBuilder();
    	s.append(name).append('/').append(path);
    	return s.toString();
    }
    
}
