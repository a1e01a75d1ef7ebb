/*
 * Draws a column's sort-direction arrow as a square triangle in the table-header colours, with an
 * optional short text label. Its size comes from setIconHeight, which an unsorted icon ignores;
 * when no height is set, paintIcon sizes the arrow from the component's height. The shared
 * UNSORTED instance paints nothing and reports a zero size.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * A UI icon which displays the sorted state (ascending, descending or unsorted) of a column.
 */
public class SortIcon extends ImageIcon {

    public static final int NONE = 0;
    public static final int DESCENDING = 1;
    public static final int ASCENDING = 2;
    // un'icona per fare da placeholder alle colonne non ordinate
    public static Icon UNSORTED = new SortIcon(NONE, "");

    protected String number;
    protected int direction;
    private int iconHeight = 0;

    public int getDirection() {
        return direction;
    }

    public SortIcon(int direction, String n) {
        this.direction = direction;
        this.number = n;
    }

    /**
     * The width mirrors the height, so the icon is square.
     */
    public int getIconWidth() {
        return iconHeight;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public void paintIcon(Component c, Graphics g, int x,
                          int y) {
        if (direction == NONE)
            return;

        Color fore = UIManager.getColor("TableHeader.foreground");
        Color highlight = fore.brighter();
        Color shadow = fore.darker();
        // arrows are drawn at a fixed vertical offset; y is not used
        int translate = 6;
        // With iconHeight 0 and a header 24 pixels high, height and width become 20 and middle
        // becomes 10. An ascending arrow then has its base from x to x+20 on y=6 and its tip at
        // (x+10, 26).
        int height = iconHeight > 0 ? iconHeight : c.getHeight() - 4;
        int iconWidth = height;
        int middle = iconWidth >> 1;

        // Ascending puts the base at the top and the tip at the bottom; descending reverses this.
        // The darker colour draws the left edge, plus the top base when ascending, and the
        // brighter colour draws the other edges.
        if (direction == ASCENDING) {
            g.setColor(shadow);
            g.drawLine(x, translate, x + iconWidth, translate);
            g.drawLine(x, translate, x + middle, translate +
                    height);
            g.setColor(highlight);
            g.drawLine(x + iconWidth, translate, x + middle, translate +
                    height);
        } else if (direction == DESCENDING) {
            g.setColor(shadow);
            g.drawLine(x + middle, translate, x, translate +
                    height);
            g.setColor(highlight);
            g.drawLine(x, translate + height, x + iconWidth,
                    translate + height);
            g.drawLine(x + middle, translate, x + iconWidth, translate +
                    height);
        }

        if ((direction == ASCENDING || direction == DESCENDING) && number != null) {
            Font f = g.getFont();
            Color c1 = g.getColor();
            Font hf = c.getFont();
            // The label uses the component's font two points smaller and is centred on the arrow's
            // middle. It sits near the top for ascending and just above the base for descending,
            // and the Graphics font and colour are restored afterwards.
            Font df=hf.deriveFont(hf.getSize2D()-2);
            int fontHeight = df.getSize();
            g.setFont(df);
            g.setColor(UIManager.getColor("TableHeader.foreground"));
            int xOffset = x + middle - g.getFontMetrics(df).stringWidth(number) / 2;
            int yOffset = direction == ASCENDING ? fontHeight + 4 : translate + height - 1;
            g.drawString(number, xOffset, yOffset);
            g.setFont(f);
            g.setColor(c1);
        }
    }

    public void setIconHeight(int iconHeight) {

        if (direction == NONE) {
            this.iconHeight = 0;
        } else {
            this.iconHeight = iconHeight;
        }
    }
}
