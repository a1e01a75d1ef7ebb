package unnamed;

/**
 * A keyed display entry; toString returns the text, so lists and combo boxes show it directly.
 */
public class OptionItem {
	private String key = "";
	private boolean expandable;
	private boolean root;
	private String text = "";
	private String hint = "";
	private String status;

	/**
	 * Null key or text is stored as the empty string. Every other constructor chains here, so the
	 * null defaulting applies to all of them.
	 */
	public OptionItem(String argkey, String argtext) {
		this.key = (argkey == null) ? "" : argkey;
		this.text = (argtext == null) ? "" : argtext;
		this.expandable = false;
		this.root = false;
	}
	
	/**
	 * Status is stored as given and may stay null, unlike key, text and hint.
	 */
	public OptionItem(String key, String text, String argstatus) {
		this(key, text);
		this.status = argstatus;
	}
	
	public OptionItem(String argkey, String argtext, boolean argisExpandable, String argstatus) {
		this(argkey, argtext, argstatus);
		this.expandable = argisExpandable;
		this.root = false;
	}
	
	public OptionItem(String argkey, String argtext, String argHint, boolean argroot, String argstatus) {
		this(argkey, argtext, argstatus);
		this.hint = (argHint == null) ? "" : argHint;
		this.root = argroot;
	}

	/**
	 * Root is forced false here even though the chained constructor already left it false.
	 */
	public OptionItem(String argkey, String argtext, boolean argisExpandable, String argHint, String argstatus) {
		this(argkey, argtext, argisExpandable, argstatus);
		this.hint = (argHint == null) ? "" : argHint;
		this.root = false;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String argkey) {
		this.key = argkey;
	}

	/**
	 * @return Returns the text.
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param argtext The text to set.
	 */
	public void setText(String argtext) {
		this.text = argtext;
	}
	
	/**
	 * @return Returns the isExpandable.
	 */
	public boolean isSelectable() {
		// This returns the expandable flag, so "selectable" and "expandable" are the same value.
		return expandable;
	}
	/**
	 * @param argisSelectable The isExpandable to set.
	 */
	public void setSelectable(boolean argisSelectable) {
		this.expandable = argisSelectable;
	}
	
	public String toString() {
		return text;
	}
	
	/**
	 * @return Returns the hint.
	 */
	public String getHint() {
		return hint;
	}
	/**
	 * @param argHint The hint to set.
	 */
	public void setHint(String argHint) {
		this.hint = argHint;
	}

	/**
	 * @return the root
	 */
	public boolean isRoot() {
		return root;
	}

	/**
	 * @param argroot the root to set
	 */
	public void setRoot(boolean argroot) {
		this.root = argroot;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
