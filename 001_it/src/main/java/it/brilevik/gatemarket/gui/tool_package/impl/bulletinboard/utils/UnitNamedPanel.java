/*
 * PropertyMatch built from a text that also keeps the ToolIdentifier it was given in a private
 * field.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.PropertyMatch;
import it.brilevik.gatemarket.util.ToolIdentifier;

class UnitNamedPanel extends PropertyMatch {
    private PropertyMatch valueSource;
    private ToolIdentifier unit;

    public UnitNamedPanel(String text, ToolIdentifier unit) {
        super(text);
        this.unit = unit;
    }
}
