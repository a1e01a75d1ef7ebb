package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

/**
 * A line of the messages view and the name of its style.
 */
class MessageRecord {

	final String text;
	final String style;

	MessageRecord( String text, String style ) {
		this.text = text;
		this.style = style;
	}

	@Override
	public String toString() { return text; }

}
