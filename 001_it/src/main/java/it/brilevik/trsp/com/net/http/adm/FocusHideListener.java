/*
 * Hides the URL popup when its list loses focus, first clearing the component the popup was shown
 * beside.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusHideListener extends FocusAdapter {

	final UrlPopup popup;
	
	FocusHideListener(final UrlPopup popup_) {
		super();
		popup=popup_;
	}

	public void focusLost(FocusEvent e) {
		popup.nearToComponent=null;
		popup.setVisible(false);
	}
    
}
