/*
 * A basic combo box editor marked as UIResource, so a look-and-feel update treats it as a
 * replaceable default.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import javax.swing.plaf.basic.BasicComboBoxEditor;

public class UiComboBoxEditor extends BasicComboBoxEditor implements javax.swing.plaf.UIResource {
    // no further implementation required
}
