package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import javax.swing.DefaultComboBoxModel;

/**
 * The model of the data source panel's combo-boxes (types, sub-types and data sources).
 */
class ComboModel extends DefaultComboBoxModel {
}
