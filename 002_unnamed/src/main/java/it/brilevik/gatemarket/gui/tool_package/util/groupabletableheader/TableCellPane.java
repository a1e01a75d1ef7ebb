/*
 * Cell renderer pane that stamps renderer components straight into a given Graphics at a
 * rectangle. Both repaint overloads do nothing, so renderer components parented here cause no
 * repaint requests through the pane. After each paint the component is parked at zero size outside
 * the painted area.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;

class TableCellPane extends CellRendererPane {
    private Rectangle tmpRect = new Rectangle();

    /**
     * Left empty so that changes to renderer components never schedule repaints.
     */
    public void repaint() {
    }

    public void repaint(int x, int y, int width, int height) {
    }

    // the validate flag is ignored: components are never validated here
    public void paintComponent(Graphics graphics,
            Component component, Container container, int x, int y, int width,
            int height, boolean validate) {
        // With no component, the rectangle is filled with the container's background and the
        // caller's colour is restored. With no container as well, nothing is drawn.
        if (component == null) {
            if (container != null) {
                Color c = graphics.getColor();
                graphics.setColor(container.getBackground());
                graphics.fillRect(x, y, width, height);
                graphics.setColor(c);
            }
            return;
        }
        // A component is added as a child only once; it stays parented here between paints.
        if (component.getParent() != this)
            this.add(component);

        component.setBounds(x, y, width, height);

        boolean wasDoubleBuffered = false;
        JComponent jcomponent = (component instanceof JComponent) ? (JComponent) component
                : null;
        // Double buffering is turned off while painting into the caller's Graphics and turned back
        // on afterwards only if it was on.
        if (jcomponent != null && jcomponent.isDoubleBuffered()) {
            wasDoubleBuffered = true;
            jcomponent.setDoubleBuffered(false);
        }
        // The clip is saved into tmpRect and narrowed to the cell. The origin is shifted so the
        // component paints at its own 0,0. Both changes are undone after the paint.
        Rectangle r = graphics.getClipBounds(tmpRect);
        graphics.clipRect(x, y, width, height);
        graphics.translate(x, y);
        component.paint(graphics);
        graphics.translate(-x, -y);
        graphics.setClip(r.x, r.y, r.width, r.height);
        if (wasDoubleBuffered)
            jcomponent.setDoubleBuffered(true);

        // Zero size at negative coordinates keeps the component out of the visible area until the
        // next stamp.
        component.setBounds(-width, -height, 0, 0);
    }
}
