package it.brilevik.gatemarket.gui.ui.table.popup;

/**
 * SearchDialog passes the typed text String as value, and matchString as wholeWord.
 */
public interface PopupAction {
	public void search(Object value,boolean matchCase,boolean wholeWord);
	public void cancel();
}
