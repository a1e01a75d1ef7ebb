/*
 * A popup menu that records the invoker-relative point it was last shown at, so menu actions can
 * read it; getLastPoint returns null until the first show.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JPopupMenu;

class PriceInfoPopupMenu extends JPopupMenu {

	final PriceInfoWatcher outer;

	PriceInfoPopupMenu(PriceInfoWatcher priceInfoWatcher) {
        super();
        outer = priceInfoWatcher;
    }

    public Point getLastPoint()
    {
        return lastPoint;
    }

    public void show(Component invoker, int x, int y)
    {
        lastPoint = new Point(x, y);
        super.show(invoker, x, y);
    }

    private Point lastPoint;
}
