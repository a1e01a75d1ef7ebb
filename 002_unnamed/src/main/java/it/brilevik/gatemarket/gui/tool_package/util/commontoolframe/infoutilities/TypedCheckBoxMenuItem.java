/*
 * A checkbox menu item that carries a display name and a type code beside its label. The shorter
 * constructors fill in defaults: the name is reused as the display name, and the type is NORMAL.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities;

import javax.swing.JCheckBoxMenuItem;

public class TypedCheckBoxMenuItem extends JCheckBoxMenuItem {
    public static final int NORMAL = 0;
    public static final int EXTRA = 1;

    private String displayName;
    private int type = NORMAL;

    public TypedCheckBoxMenuItem(String name) {
        this(name, name);
    }

    public TypedCheckBoxMenuItem(String name, String displayName) {
        this(name, displayName, NORMAL);
    }

    public TypedCheckBoxMenuItem(String name, String displayName, int type) {
        // The visible label is name, not displayName. The type is stored as given, with no check
        // that limits it to NORMAL or EXTRA.
        super(name);
        this.displayName = displayName;
        this.type = type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getType() {
        return type;
    }
}
