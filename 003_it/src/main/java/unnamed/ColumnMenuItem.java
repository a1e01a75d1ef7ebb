/*
 * A Swing menu item that remembers the column the popup was opened for and, when clicked, passes
 * the click and that column name to a column action listener. Each constructor hands its arguments
 * to the matching JMenuItem constructor and then calls init. init registers the item as its own
 * action listener and sets the shared icon, which replaces any icon given to a constructor.
 * setColumn has to run before a click so the listener gets a column, and destroy undoes the
 * registration.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ColumnHeader;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class ColumnMenuItem extends JMenuItem
    implements ColumnMenuEntry, ActionListener {
    private String internalColumn;
    ColumnActionListener listener;
    private static ImageIcon icon;

    static {
        // Loaded once when the class is initialised and shared by every instance, unscaled.
        icon = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/column_hide.png"));
    }

    public ColumnMenuItem(ColumnActionListener l) {
        super();
        init(l);
    }

    public ColumnMenuItem(Action a, ColumnActionListener l) {
        super(a);
        init(l);
    }

    public ColumnMenuItem(Icon i, ColumnActionListener l) {
        super(i);
        init(l);
    }

    public ColumnMenuItem(String s, ColumnActionListener l) {
        super(s);
        init(l);
    }

    public ColumnMenuItem(String s, Icon i, ColumnActionListener l) {
        super(s, i);
        init(l);
    }

    public ColumnMenuItem(String s, int i, ColumnActionListener l) {
        super(s, i);
        init(l);
    }

    /**
     * Runs after the superclass constructor, so setIcon overrides an Icon passed to the (Icon,
     * ...) or (String, Icon, ...) constructors.
     */
    private void init(ColumnActionListener l) {
        listener = l;
        this.addActionListener(this);
        this.setIcon(icon);
    }

    /**
     * Once the item is removed as its own listener, actionPerformed is no longer reached, so
     * clearing listener afterwards does not affect clicks.
     */
    @Override
    public void destroy() {
        this.removeActionListener(this);
        listener = null;
    }

    @Override
    public JMenuItem asMenuItem() {
        return this;
    }

    /**
     * Returns the same fixed order value, 0, for every instance.
     */
    @Override
    public Integer getOrder() {
        return 0;
    }

    @Override
    public void setHeader(ColumnHeader header, String column) {
    }

    /**
     * Only the column is kept; the mouse event is ignored.
     */
    @Override
    public void setColumn(String column, MouseEvent evt) {
        internalColumn = column;
    }

    /**
     * Forwards the column from the most recent setColumn call, which is null if setColumn has not
     * run yet.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        listener.onAction(ae, internalColumn);
    }

    @Override
    public void setItemVisible(String column, boolean visible) {
        super.setVisible(visible);
    }

    @Override
    public boolean isCustomizable() {
        return true;
    }
}
