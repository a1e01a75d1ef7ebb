package it.brilevik.gatemarket.gui.tool_package.impl.news;

import java.text.Bidi;

/**
 * The headline cell of a news row: shows the headline and keeps the full text for the text box.
 */
class NewsRecord {
	private final String head;
	private final String text;
	NewsRecord(String head, String text){
		this.head = head;
		this.text = text;
	}
	String getText(){
		return text != null ? text : "";
	}
	/** True when the first strong character of the headline or text is right-to-left (Arabic). */
	boolean isRightToLeft(){
		String s = (head != null && head.length() > 0) ? head : getText();
		return s.length() > 0 && !new Bidi(s, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT).baseIsLeftToRight();
	}
	@Override
	public String toString(){
		return head != null ? head : "";
	}
}
