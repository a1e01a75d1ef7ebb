/*
 * Combo box list renderer that returns the basic renderer's component unchanged, typed as a JLabel
 * so that subclasses can adjust its text.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class ComboBoxLabelRenderer extends BasicComboBoxRenderer {

	public Component getListCellRendererComponent(
			JList aList, 
			Object aValue, 
			int anIndex,
			boolean isSelected, 
			boolean cellHasFocus){
		JLabel label = (JLabel) super.getListCellRendererComponent(
				aList, aValue,
				anIndex, isSelected, cellHasFocus);
		return label;
	}
}
