package unnamed;

import javax.swing.JPanel;

/**
 * The panel of a column's filter (a {@link ColumnFilter}'s table): it shows the filter's values and
 * whether the filter is on, and takes saved settings back.
 */
public abstract class ConfigurablePanel extends JPanel {

    public abstract void setObjects(Object[] objects);

    public abstract void applySettings(Object settings);

    public abstract void setActive(boolean active);

    public abstract boolean isActive();
}
