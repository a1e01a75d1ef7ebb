/*
 * Lays out child components in proportion to the pane's own size. addScaled records each child's
 * bounds as fractions of the pane. Whenever the pane is shown, hidden, moved or resized, the
 * listener the pane registers on itself multiplies those fractions by the pane's width and height
 * and sets each child's bounds. boundsMap is guarded by synchronizing on the map itself in
 * addScaled, remove(int) and the relayout.
 */
package ui;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JLayeredPane;

public class BoundsLayeredPane extends JLayeredPane implements ComponentListener {
	/**
	 * Maps each scaled child to its fractional bounds; children added through other add methods
	 * are not in it and are never repositioned here.
	 */
	private Map boundsMap = new HashMap();
	
	public BoundsLayeredPane() {
		super();
		// The pane listens to its own component events, so evt.getComponent() in the handlers is
		// this pane.
		this.addComponentListener(this);
	}
	
	/**
	 * The child is only placed at the next component event of the pane; x, y, width and height are
	 * fractions, e.g. 0.5, 0, 0.5, 1 is the right half.
	 */
	public void addScaled(Component component, Object constraints, double x, double y, double width, double height) {
		synchronized (boundsMap) {
			super.add(component, constraints);
			boundsMap.put(component, new Rectangle2D.Double(x, y, width, height));
		}
	}
	
	@Override
	public void remove(int i) {
		synchronized (boundsMap) {
			// The component is looked up before super.remove so its map entry can be dropped too.
			Component component = getComponent(i);
			boundsMap.remove(component);
			super.remove(i);
		}
	}

	@Override
	public void componentHidden(ComponentEvent evt) {
		relayoutChildren(evt.getComponent().getBounds());
	}

	@Override
	public void componentMoved(ComponentEvent evt) {
		relayoutChildren(evt.getComponent().getBounds());
	}

	@Override
	public void componentResized(ComponentEvent evt) {
		relayoutChildren(evt.getComponent().getBounds());
	}

	@Override
	public void componentShown(ComponentEvent evt) {
		relayoutChildren(evt.getComponent().getBounds());
	}
	
	/**
	 * Only the width and height of the rectangle are used, not its position; e.g. fractions (0.25,
	 * 0, 0.5, 1) in an 800x600 pane give bounds (200, 0, 400, 600).
	 */
	private void relayoutChildren(Rectangle2D rectangle) {
		synchronized (boundsMap) {
			Set componentSet = boundsMap.entrySet();
			for (Iterator i = componentSet.iterator(); i.hasNext(); ) {
				Map.Entry e = (Map.Entry) i.next();
				Component component = (Component) e.getKey();
				Rectangle2D cb = (Rectangle2D) e.getValue();
				// Position is fraction times size, relative to the pane.
				Rectangle2D componentRect = new Rectangle2D.Double(
						cb.getX() * rectangle.getWidth(),
						cb.getY() * rectangle.getHeight(),
						cb.getWidth() * rectangle.getWidth(),
						cb.getHeight() * rectangle.getHeight()
				);
				// getBounds turns the double rectangle into the smallest enclosing integer
				// rectangle.
				component.setBounds(componentRect.getBounds());
			}
		}
	}
}
