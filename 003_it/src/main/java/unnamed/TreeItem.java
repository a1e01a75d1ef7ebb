/*
 * A tree node label holding a key, display text, optional subtitle and status, and expandable and
 * root flags; toString returns the text. The constructors chain down to the two-argument one,
 * which turns a null key or text into an empty string.
 */
package unnamed;

public class TreeItem {
	
	private String key = "" ;
	private String txt = "";
	private boolean expandable;
	private String subtitle = "";
	private boolean root;
	private String status;
	
	/**
	 * Starts as a non-root, non-expandable node with an empty subtitle and a null status.
	 */
	public TreeItem(String key,String text){
		this.key = key==null?"":key;
		this.txt = text==null?"":text;
		this.expandable=false;
		this.root=false;
	}
	
	public TreeItem(String key,String text,String status){
		this(key,text);
		this.status=status;
	}
	
	/**
	 * Chains through the three-argument form, so key and text are null-safe; root stays false.
	 */
	public TreeItem(String key, String text, boolean expandable,String status){
		this(key,text,status);
		this.expandable = expandable;
		this.root = false;
	}
	
	/**
	 * Sets the subtitle, empty for null, and the root flag; expandable stays false.
	 */
	public TreeItem(String key,String text,String subtitle, boolean root,String status){
		this(key, text,status);
		this.subtitle = subtitle==null?"":subtitle;
		this.root = root;
	}
	
	public TreeItem(String key,String text,boolean expandable,String subtitle,String status){
		this(key,text,expandable,status);
		this.subtitle = subtitle==null?"":subtitle;
		this.root = false;
	}

	
	public String getKey() {
		return key;
	}

	/**
	 * Setters store values as given, so setKey, setText and setSubtitle can put back a null that
	 * the constructors would have replaced with an empty string.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	public String getText() {
		return txt;
	}

	public void setText(String txt) {
		this.txt = txt;
	}

	public boolean isExpandable() {
		return expandable;
	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	public String toString() {
		return txt;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public boolean isRoot() {
		return root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
