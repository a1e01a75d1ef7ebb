package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.UnitNamedBase;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ValueSource;
import it.brilevik.gatemarket.util.ToolIdentifier;

class UnitNamedPanel extends UnitNamedBase {
    private ValueSource valueSource;
    private ToolIdentifier unit;

    public UnitNamedPanel(String text, ToolIdentifier unit) {
        super(text);
        this.unit = unit;
    }
}
