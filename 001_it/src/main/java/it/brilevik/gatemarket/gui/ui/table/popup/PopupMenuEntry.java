/*
 * Menu item that carries a key, a sort order and an icon. The icon comes from a static map filled
 * once from image resources scaled to 18×18, with a default help icon for keys not in the map. The
 * label and tooltip both come from the controller's first visible column. Choosing the item hides
 * the popup through the ColumnType and passes the key and label to the controller's setHint.
 * Entries sort by their order value.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class PopupMenuEntry
extends JMenuItem
implements MenuEntry, ActionListener, Comparable{

    /**
     * Shared by all entries and filled in the static block, which runs before any constructor.
     */
    public static Map icons;
    public static ImageIcon defIcon;

    BaseOptionPanel controller;
    private String key;
    Integer order;
    private ColumnType popupManager;

    /**
     * Also sets the label, so text and tooltip stay equal; actionPerformed relies on this when it
     * passes the tooltip to setHint.
     */
    @Override
    public void setToolTipText(String tt) {
        super.setToolTipText(tt);
        super.setText(tt);
    }

    @Override
    public void setItemVisible(String itemKey, boolean value) {
        super.setVisible(value);
    }

    @Override
    public void forwardMouseEvent(final String me, final MouseEvent event) {
    }

    public PopupMenuEntry(final String key, final BaseOptionPanel controller, final ColumnType popupManager, final Integer order) {
        super();
        this.popupManager = popupManager;
        this.order = order;
        ImageIcon ii = (ImageIcon)PopupMenuEntry.icons.get(key);
        if (ii == null) {
            ii = PopupMenuEntry.defIcon;
        }
        this.setIcon(ii);
        // Requires getVisibleColumns to return an ArrayList with at least one element; otherwise
        // the cast or get(0) throws.
        final String titleKey = (String) ((ArrayList)controller.getVisibleColumns()).get(0);
        this.setText(titleKey);
        this.setToolTipText(titleKey);
        this.key = key;
        this.addActionListener(this);
        this.controller = controller;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Hides the popup first, then passes the key and the shown label to the controller.
        this.popupManager.hidePopup();
        this.controller.setHint(this.key, this.getToolTipText());
    }

    @Override
    public void updateForTable(final BaseOptionPanel controller, final String oldName) {
        // oldName must not be null; the controller is replaced only when oldName equals this
        // entry's key.
        if (oldName.equals(this.key)) {
            this.controller = controller;
        }
    }

    @Override
    public void destroy() {
        // Afterwards the entry no longer reacts to clicks, because its own listener is removed.
        this.controller = null;
        this.removeActionListener(this);
    }

    public int compareOrder(final MenuEntry menuEntry) {
        // A null entry compares as greater, so this entry sorts before null. Two distinct entries
        // compare by order, so 2 against 5 gives a negative result; a null order throws.
        if (menuEntry == null) {
            return -1;
        }
        if (menuEntry == this) {
            return 0;
        }
        return this.getOrder().compareTo(menuEntry.getOrder());
    }
    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public Integer getOrder() {
        return this.order;
    }
    @Override
    public JMenuItem getMenuItem() {
        return this;
    }

    static {
        ImageIcon ii = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/help2.png"));
        // Scales each resource image to 18×18; hint 1 is Image.SCALE_DEFAULT.
        ii = new ImageIcon(ii.getImage().getScaledInstance(18, 18, 1));
        PopupMenuEntry.defIcon = ii;
        (PopupMenuEntry.icons = new HashMap()).put("Foreground", new ImageIcon(new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/palette_text.png")).getImage().getScaledInstance(18, 18, 1)));
        PopupMenuEntry.icons.put("Background", new ImageIcon(new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/colorwheel.png")).getImage().getScaledInstance(18, 18, 1)));
        // Background and Colors load the same image.
        PopupMenuEntry.icons.put("Colors", new ImageIcon(new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/colorwheel.png")).getImage().getScaledInstance(18, 18, 1)));
        PopupMenuEntry.icons.put("Font", new ImageIcon(new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/font.png")).getImage().getScaledInstance(18, 18, 1)));
        PopupMenuEntry.icons.put("Columns", new ImageIcon(new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/table_sql_check.png")).getImage().getScaledInstance(18, 18, 1)));
        PopupMenuEntry.icons.put("Format", new ImageIcon(new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/text_rich_colored.png")).getImage().getScaledInstance(18, 18, 1)));
        PopupMenuEntry.icons.put("MISC", new ImageIcon(new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/trafficlight_on.png")).getImage().getScaledInstance(18, 18, 1)));
        PopupMenuEntry.icons.put("BS", new ImageIcon(new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/money.png")).getImage().getScaledInstance(18, 18, 1)));
        PopupMenuEntry.icons.put("Rows", new ImageIcon(new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/up_down.png")).getImage().getScaledInstance(18, 18, 1)));
    }

    @Override
    public int compareTo(final Object o) {
        return this.compareOrder((MenuEntry)o);
    }

}
