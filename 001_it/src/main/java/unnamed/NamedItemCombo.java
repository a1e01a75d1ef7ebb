package unnamed;

import javax.swing.JComboBox;

/**
 * A combo box of members shown by name, through a {@link ComboNameRenderer}.
 */
class NamedItemCombo extends JComboBox {
}
