package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Base of the admin tool's settings tabs: the subclass builds its content, registers each field
 * under the key of the server's settings it shows, and turns its fields off when the user may only
 * read the settings (any functionality level but the full one).
 */
public abstract class AbstractToolPanel extends JPanel {

    public AdminToolFrame owner;
    protected boolean readOnly;
    /** The fields, by the key of the setting they show. */
    protected Map components = new HashMap();

    public AbstractToolPanel(AdminToolFrame owner) {
        super(new BorderLayout());
        this.owner = owner;
        this.readOnly = owner.getTool().getToolFunctionalityLevel() != ToolInstance.FUNCTIONALITY_LEVEL_ALL;
        add(createContentPanel(), BorderLayout.NORTH);
        if (readOnly) {
            setReadOnly();
        }
    }

    protected abstract JPanel createContentPanel();

    protected abstract void setReadOnly();

    /** Puts the component in the panel's grid at column x, row y, spanning w columns and h rows. */
    protected void addGridComponent(Component component, JPanel panel, int x, int y, int w, int h) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = w;
        c.gridheight = h;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 4, 2, 4);
        panel.add(component, c);
    }

    /** Shows each value of the map in the field registered under its key; other fields keep theirs. */
    public void applyValues(Map values) {
        for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            JTextComponent field = (JTextComponent) components.get(e.getKey());
            if (field != null) {
                field.setText(e.getValue() == null ? "" : e.getValue().toString());
            }
        }
        prepareSave();
    }

    /**
     * Runs once loaded values are shown, to ready the fields for the next save (the connection
     * tab fills the password the server does not send).
     */
    protected void prepareSave() {
    }
}
