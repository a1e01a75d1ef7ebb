/*
 * Button whose margins come from the Admin's insets field each time Swing asks for them during
 * layout or painting.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.Insets;

import javax.swing.JButton;

class  InsetButtonFour extends JButton {
	
	InsetButtonFour(Admin  adm,String s) {
		super(s);
		admin=adm;
	}
	
	@Override
	public Insets getInsets() {
		return admin.insets;
	}
	
	private final Admin  admin;
}
