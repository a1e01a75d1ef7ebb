/*
 * A combo box of strategy classes that shows the selected class's description as its tooltip and
 * recolors itself when a subscription status arrives. The normal colors captured at construction
 * come back for an up or null status. Warning and down colors are read from the frame's table
 * color properties. After each status, whatever it is, the frame refreshes its class buttons.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ClassCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

import java.awt.Color;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

class ClassComboBox extends JComboBox implements ClassListener {

	private Color backNormalComboClasses, foreNormalComboClasses;
	
	private StgyMonitorToolFrame moniToolFrame;
	/**
	 * getToolTipText returns null until this becomes true, which the constructor sets as its last
	 * step.
	 */
	public boolean ini= false;

	public ClassComboBox(ComboBoxModel t, StgyMonitorToolFrame pm) {
		super(t);
		moniToolFrame= pm;
		backNormalComboClasses = getBackground();
		foreNormalComboClasses = getForeground();
		setRenderer(new ClassCellRenderer(pm.getToolIdentifier()));
		// A non-null tooltip text registers the box with Swing's tooltip manager, so the
		// overridden getToolTipText below is asked for the text on hover.
		setToolTipText("");
		
		ini= true;
	}

	public String getToolTipText() {
		if (!ini)
			return null;
		
		StgyClass sc= (StgyClass) getSelectedItem();
		
		if (sc != null)
			return sc.getDescription();
		else
			return "";
	}

	public void subscrStatusChanged(String s) {
		applyConnectionColors(s);
	}

	private void applyConnectionColors(String s) {

		Map combov;
		Color f, b;

		// Any status other than null, "CONNECTION_UP" or "CONNECTION_WARNING" gets the down
		// colors, including unknown strings.
		if (s == null || s.equals("CONNECTION_UP")) {
			f = foreNormalComboClasses;
			b = backNormalComboClasses;
		} else {
			if (s.equals("CONNECTION_WARNING")) {
				combov = moniToolFrame.getAllTab().getSplitTable().getViewSettings().getColorProperties();
				f = (Color) combov.get("Table.ConnectionWarningCellForeground");
				b = (Color) combov.get("Table.ConnectionWarningCellBackground");

			} else {
				combov = moniToolFrame.getAllTab().getSplitTable().getViewSettings().getColorProperties();
				f = (Color) combov.get("Table.ConnectionDownCellForeground");
				b = (Color) combov.get("Table.ConnectionDownCellBackground");
			}

		}
		
		// Both colors are set only when the chosen background is a different object from the
		// current one.
		if (b != getBackground()) {

			setBackground(b);
			setForeground(f);
		}


		moniToolFrame.updateClassButtons();

	}
}
