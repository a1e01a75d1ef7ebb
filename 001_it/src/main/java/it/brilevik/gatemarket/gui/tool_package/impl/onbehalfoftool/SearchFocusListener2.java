package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * A {@link FocusListener} for the search field.
 */
class SearchFocusListener2 implements java.awt.event.FocusListener {

	final OboOrderBookPanel2 owner;

	SearchFocusListener2(OboOrderBookPanel2 owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Handles the event when the user sets the focus in the search field.
	 * @param e The {@link FocusEvent}
	 */
	public void focusGained(FocusEvent e) {
		String actualText = owner.search.getText();
		// The hint text is cleared on focus so the user starts typing into an empty field; typed
		// text is left unchanged.
		if ( actualText.equals(DictionaryListener.MEMBER_SEARCH_HINT) ||
			 actualText.equals("MktOrdID")) {
			owner.search.setText("");
			owner.setSearchColor(Color.BLACK, actualText);
		}

	}

	/**
	 * Handles the event when the search field loses the focus.
	 * @param e The {@link FocusEvent}
	 */
	public void focusLost(FocusEvent e) {
		String actualText = owner.search.getText();
		// An emptied field gets the hint for the current search type again, and the value filter
		// is switched off.
		if (actualText == null || actualText.length() == 0) {
			owner.search.setText(owner.member.isSelected() ? DictionaryListener.MEMBER_SEARCH_HINT : "MktOrdID");
			owner.applyValuesFilter(false, null, null, false);
			owner.setSearchColor(Color.GRAY, null);
		}

	}

}
