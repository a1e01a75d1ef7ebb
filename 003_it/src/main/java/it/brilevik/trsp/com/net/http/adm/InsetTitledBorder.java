/*
 * Titled border that reports the fixed insets given at construction instead of working them out
 * from the title and font.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.TitledBorder;

class  InsetTitledBorder  extends TitledBorder {
	
	InsetTitledBorder(String  s,Insets  i) {
		super(s);
		borderInsets=i;
	}
	
	@Override
	public Insets getBorderInsets(Component c) {
		return borderInsets;
	}
	
	private final Insets  borderInsets;
}
