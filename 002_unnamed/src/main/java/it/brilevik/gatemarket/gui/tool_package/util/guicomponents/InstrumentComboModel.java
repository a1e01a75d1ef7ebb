package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo model over one market's instruments, in the order of the given list.
 */
public class InstrumentComboModel extends DefaultComboBoxModel {

	public InstrumentComboModel(List instruments) {
		super(new Vector(instruments));
	}
}
