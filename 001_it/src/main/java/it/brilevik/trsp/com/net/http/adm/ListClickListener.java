/*
 * Mouse listener on the popup's list: a click with an entry selected clicks the popup's target
 * button and hides the popup, and a click with nothing selected is ignored.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListClickListener extends MouseAdapter {

	final UrlPopup popup;
	
	ListClickListener(final UrlPopup popup_) {
		super();
		popup=popup_;
	}

    public void mouseClicked(MouseEvent e) {
    	if(popup.urlList.getSelectedIndex()==-1) return;
    	popup.clickAndHide();
	}
}
