/*
 * Records the font from every settings callback, whether apply, cancel, ok or try; getFont returns
 * the latest one, or null before any callback.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Font;

import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;

class FontSettingsListener implements UserSettingsListener {
	/**
	 * A value that is not a Font makes any callback throw ClassCastException.
	 */
	public Font font;
	

	public void onApply(String tablename, Object value) {
		font = (Font) value;
	}

	public void onCancel(String tablename, Object value) {
		font = (Font) value;
	}

	public void onOk(String tablename, Object value) {
		font = (Font) value;
	}

	public void onTry(String tablename, Object value) {
		font = (Font) value;
	}
	
	public Font getFont(){
		return font;
	}

}
