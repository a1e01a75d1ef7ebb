package unnamed;

import javax.swing.JCheckBox;

/**
 * A setting's check box: its label and the state it starts in ("Y" when checked, as the default
 * setup stores it).
 */
public class CheckBoxField extends JCheckBox {

	public CheckBoxField(String label, boolean selected) {
		super(label, selected);
		setOpaque(false);
	}
}
