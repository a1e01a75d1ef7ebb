/*
 * Compound border whose inside and outside borders can be replaced after construction by assigning
 * CompoundBorder's protected fields.
 */
package ui;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

class ModifiableCompoundBorder extends CompoundBorder {

	public ModifiableCompoundBorder(Border outsideBorder, Border insideBorder){
		super(outsideBorder, insideBorder);
	}

	/**
	 * Assigning the field does not repaint anything; the component shows the new border only once
	 * it repaints.
	 */
	public void setInsideBorder(Border border){
		insideBorder = border;
	}

	public void setOutsideBorder(Border border){
		outsideBorder = border;
	}
}
