/*
 * Button whose getInsets returns the admin's shared insets field on every call, instead of using
 * its own margins.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.Insets;

import javax.swing.JButton;

class PaddedButton5 extends JButton {

	final Admin admin;

    PaddedButton5(final Admin admin_,String text) {
    	super(text);
    	admin=admin_;
    }
    
    public Insets getInsets() {
        return admin.insets;
    }
}
