/*
 * A menu item that shows an icon chosen by its key and labels itself with the first value of a
 * table view. On a click it hides the host popup and asks the view to perform the action named by
 * its key, passing its tool tip text as the value. A static table of 24x24 icons, also read by
 * GroupMenu, maps group and action keys to images, with a help image as the fallback. setHeader
 * can retarget the item to another table when the title matches the key, and destroy detaches the
 * item so later clicks no longer reach actionPerformed.
 */
package unnamed;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import it.brilevik.gatemarket.gui.ui.table.AbstractTableView;
import it.brilevik.gatemarket.util.ResourceLoader;

public class IconMenuItem extends JMenuItem implements ColumnMenuEntry, ActionListener,Comparable
{
    /**
     * Icons keyed by names such as "Font" or "Rows"; this class and GroupMenu look up icons here
     * and use defIcon when a key is absent.
     */
    public static Map icons;
    public static ImageIcon defIcon;

    /**
     * Runs once when the class loads; each resource is read and scaled to 24x24 pixels before
     * being wrapped in an ImageIcon, so every icon in the table has the same size.
     */
    static
    {
        Image defImage =
                new ImageIcon(
                        ResourceLoader.getResource(
                                "res/24x24/shadow/help2.png")).
                getImage()
                .getScaledInstance(
                        24,
                        24,
                        Image.SCALE_DEFAULT);
        defIcon = new ImageIcon(defImage);
        icons = new HashMap();
        ImageIcon icon;
        Image img = new ImageIcon(
                ResourceLoader.getResource(
                        "res/24x24/shadow/palette_text.png"))
                .getImage()
                .getScaledInstance(
                        24,
                        24,
                        Image.SCALE_DEFAULT);
        icons.put("Foreground", new javax.swing.ImageIcon(img));
        img = new ImageIcon(
                ResourceLoader.getResource(
                        "res/24x24/shadow/colorwheel.png"))
                .getImage()
                .getScaledInstance(
                        24,
                        24,
                        Image.SCALE_DEFAULT);
        icons.put("Background", new javax.swing.ImageIcon(img));
        // The same colour wheel image backs both "Background" and "Colors".
        img = new ImageIcon(
                ResourceLoader.getResource(
                        "res/24x24/shadow/colorwheel.png"))
                .getImage()
                .getScaledInstance(
                        24,
                        24,
                        Image.SCALE_DEFAULT);
        icons.put("Colors", new javax.swing.ImageIcon(img));
        img = new ImageIcon(
                ResourceLoader.getResource(
                        "res/24x24/shadow/font.png"))
                .getImage()
                .getScaledInstance(
                        24,
                        24,
                        Image.SCALE_DEFAULT);
        icon = new ImageIcon(img);
        icons.put("Font", icon);
        img = new ImageIcon(
                ResourceLoader.getResource(
                        "res/24x24/shadow/table_sql_check.png"))
                .getImage()
                .getScaledInstance(
                        24,
                        24,
                        Image.SCALE_DEFAULT);
        icons.put("Columns", new javax.swing.ImageIcon(img));
        img = new ImageIcon(
                ResourceLoader.getResource(
                        "res/24x24/shadow/text_rich_colored.png"))
                .getImage()
                .getScaledInstance(
                        24,
                        24,
                        Image.SCALE_DEFAULT);
        icons.put("Format", new javax.swing.ImageIcon(img));
        img = new ImageIcon(
                ResourceLoader.getResource(
                        "res/24x24/shadow/trafficlight_on.png"))
                .getImage()
                .getScaledInstance(
                        24,
                        24,
                        Image.SCALE_DEFAULT);
        icons.put("MISC", new javax.swing.ImageIcon(img));
        img = new ImageIcon(
                ResourceLoader.getResource(
                        "res/24x24/shadow/up_down.png"))
                .getImage()
                .getScaledInstance(
                        24,
                        24,
                        Image.SCALE_DEFAULT);
        icons.put("Rows", new javax.swing.ImageIcon(img));
    }
   //Overridden: the tool tip text is also used as the item's text
   public void setToolTipText(String s) {
       super.setToolTipText(s);
       super.setText(s);
   }

   /**
    * The key is ignored; only this item's own visibility changes.
    */
   public void setItemVisible(String key,boolean b) {
        super.setVisible(b);
    }
   
    /**
     * No-op: clicks on a column do not change this item.
     */
    public void setColumn(String key,MouseEvent evt) {
    }
    /**
     * The view that receives the action; setHeader replaces it and destroy clears it.
     */
    AbstractTableView controller;
    private String key;
    Integer order;
    private TableMenuHost popupManager;

    /**
     * Requires the view's getValues to return a non-empty ArrayList whose first element is a
     * String, which becomes the text and tool tip; the key picks the icon and later names the
     * action.
     */
    public IconMenuItem(String key, AbstractTableView long_controller,
                        TableMenuHost popupManager, Integer order)
    {
        this.popupManager = popupManager;
        this.order = order;
        ImageIcon icon;
        icon = (ImageIcon) icons.get(key);
        if (icon == null) icon = defIcon;
        super.setIcon(icon);
        java.util.ArrayList values = (java.util.ArrayList) long_controller.getValues();
        String value = (String) values.get(0);
        //set both tool tip and text
        super.setText(value);
        // Goes through the overridden setter, so text and tool tip hold the same value that
        // actionPerformed later sends.
        setToolTipText(value);
        this.key = key;
        addActionListener(this);
        controller = long_controller;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The popup is hidden before the action runs, so it is already closed while performAction
        // executes.
        popupManager.hidePopup();
        controller.performAction(key, getToolTipText());
    }

    public void setHeader(AbstractTableView table,String title)
    {
        // Retargets only when the title equals this item's key; a null title throws here.
        if (title.equals(key))
        {
            controller = table;
        }
    }

    /**
     * After this the item no longer listens to its own clicks, so actionPerformed does not reach
     * the null controller.
     */
    public void destroy()
    {
        controller = null;
        removeActionListener(this);
    }
    
    /**
     * Same ordering rule as GroupMenu: a null entry sorts after this item, otherwise the Integer
     * orders compare, and this item's order must be non-null.
     */
    public int compareOrder(ColumnMenuEntry item) {
        if (item == null) return -1;
        if (item == this) return 0;
        return getOrder().compareTo(item.getOrder());
    }
    
    public Integer getOrder() {
        return order;
    }
    
    public JMenuItem asMenuItem() {
        return this;
    }
    
    public boolean isCustomizable() {
        return false;
    }
    
    public int compareTo(Object obj) {
        return compareOrder((ColumnMenuEntry)obj);
    }
}
