/*
 * Draws an etched border as one horizontal line through the component's middle, broken around the
 * centre. One shared instance is handed out by getSharedBorder.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class GapEtchedBorder extends EtchedBorder {
    static final Border sharedEtchedBorder = new GapEtchedBorder();
    protected GapEtchedBorder() {
    }
    public static Border getSharedBorder() {
        return sharedEtchedBorder;
    }
    // Draws a horizontal line through the middle, leaving a gap around the center
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        g.translate(x,y);
        g.setColor(etchType==LOWERED?this.getShadowColor(c):this.getHighlightColor(c));
        double prefW = c.getPreferredSize().getWidth();
        int prefVal = (int)prefW;
        // The gap spans the preferred width on each side of the centre: with w=300 and a preferred
        // width of 50, lines run from 0 to 100 and from 200 to 300.
        g.drawLine(      0, h>>1,   (w>>1)-prefVal,   h>>1);
        g.drawLine((w>>1)+prefVal, h>>1,         w, h>>1);
        g.translate(-x,-y);
    }
}
