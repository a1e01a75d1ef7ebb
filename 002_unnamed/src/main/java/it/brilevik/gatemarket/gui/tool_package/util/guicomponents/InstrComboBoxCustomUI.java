/*
 * Basic combo UI whose only change is the popup: it builds a CustomComboPopup bound to the
 * InstrComboBox given at construction.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

public class InstrComboBoxCustomUI extends BasicComboBoxUI {
	final InstrComboBox combo;
	protected InstrComboBoxCustomUI(InstrComboBox instrComboBox){
		combo = instrComboBox;
	}
	
	protected ComboPopup createPopup(){
		return new CustomComboPopup(this,combo);
	}

}
