/*
 * Label that shows a panel title, set through setTitle as plain label text.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;

public class TitleLabel extends JLabel {
	
	
	public TitleLabel() {
		super();
	}
	
	public TitleLabel(String text) {
		super(text);
	}

	// The title colour is not applied.
	public void setTitleColor(Color obj) {
	}
	
	

	
	public void setTitle(String aTitle) {
		setText(aTitle);
	}
	
	


}
