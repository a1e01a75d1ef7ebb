/*
 * StringItem subtype that adds no behavior; it is built from a single string value.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.ui.table.StringItem;

public class NamedItem extends StringItem {
    public NamedItem(String value) {
        super(value);
    }
}
