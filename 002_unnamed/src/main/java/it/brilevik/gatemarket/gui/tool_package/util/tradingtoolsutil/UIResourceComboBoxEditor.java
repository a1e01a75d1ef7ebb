/*
 * A BasicComboBoxEditor marked UIResource, so JComboBox may replace it when the look and feel
 * changes.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class UIResourceComboBoxEditor extends BasicComboBoxEditor implements UIResource {

}
