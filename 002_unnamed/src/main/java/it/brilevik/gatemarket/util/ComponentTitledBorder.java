package it.brilevik.gatemarket.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A titled border whose title is a component (a check box, a radio button) that the bordered container
 * does not hold: the border paints it in the title area and hands it the mouse events there, and enable
 * switches what the container holds on or off.
 */
public class ComponentTitledBorder extends unnamed.ComponentTitledBorder implements MouseListener {

	private final JComponent container;
	private Rectangle titleBounds;

	public ComponentTitledBorder(JComponent component, JComponent container, Border border) {
		this(component, container, border, TitledBorder.DEFAULT_JUSTIFICATION);
	}

	public ComponentTitledBorder(JComponent component, JComponent container, Border border, int titleJustification) {
		super(border, component, TitledBorder.TOP, titleJustification);
		this.container = container;
		container.addMouseListener(this);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		super.paintBorder(c, g, x, y, width, height);
		titleBounds = computeTitleBounds(new Rectangle(x, y, width, height), getBorderInsets(c));
		titleBounds.translate(x, y);
		SwingUtilities.paintComponent(g, component, (Container) c, titleBounds);
	}

	public void enable(boolean enabled) {
		Component[] content = container.getComponents();
		for (int i = 0; i < content.length; i++)
			content[i].setEnabled(enabled);
		container.repaint();
	}

	private void dispatch(MouseEvent e) {
		if (titleBounds == null || !titleBounds.contains(e.getPoint()))
			return;
		component.setBounds(titleBounds);
		component.dispatchEvent(new MouseEvent(component, e.getID(), e.getWhen(), e.getModifiersEx(),
				e.getX() - titleBounds.x, e.getY() - titleBounds.y, e.getClickCount(), e.isPopupTrigger(), e.getButton()));
		container.repaint(titleBounds);
	}

	public void mouseClicked(MouseEvent e) { dispatch(e); }

	public void mousePressed(MouseEvent e) { dispatch(e); }

	public void mouseReleased(MouseEvent e) { dispatch(e); }

	public void mouseEntered(MouseEvent e) { dispatch(e); }

	public void mouseExited(MouseEvent e) { dispatch(e); }
}
