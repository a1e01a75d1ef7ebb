package unnamed;

import javax.swing.JPanel;

/**
 * A panel of the column format tree that edits one kind of formatter. The tree hands it the
 * formatter of the chosen columns and reads the edited one back when isModified says so.
 */
public abstract class FormatSettingsPanel extends JPanel {

    /**
     * isOverrideActive is false when the chosen columns do not share one formatter.
     */
    public abstract void setFormatter(TypedValue formatter, boolean isOverrideActive);

    public abstract TypedValue getFormatter();

    public abstract boolean isModified();

    public abstract void reset();
}
