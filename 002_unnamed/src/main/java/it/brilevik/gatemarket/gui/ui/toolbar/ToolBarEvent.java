package it.brilevik.gatemarket.gui.ui.toolbar;

/**
 * A change of the toolbar panel: its type ("add", "visibility"), the toolbar and the new value.
 */
public class ToolBarEvent {
	private String type;
	private Object source;
	private Object value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getSource() {
		return source;
	}

	public void setSource(Object source) {
		this.source = source;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
