/*
 * Button whose padding is read from the Admin's insets field on every getInsets call, not fixed at
 * construction.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.Insets;

import javax.swing.JButton;

class  InsetButton extends JButton {
	
	InsetButton(Admin  adm,String s) {
		super(s);
		admin=adm;
	}
	
	@Override
	public Insets getInsets() {
		return admin.insets;
	}
	
	private final Admin  admin;
}
