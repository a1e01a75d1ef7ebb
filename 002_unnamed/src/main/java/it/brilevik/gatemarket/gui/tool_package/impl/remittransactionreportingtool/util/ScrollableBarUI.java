package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The look of a scrollable bar: its content sits in a viewport between two arrow buttons, and
 * holding a button scrolls the content by increment pixels a step (ScrollAnimator) until the
 * button is released or an edge is reached.
 */
public class ScrollableBarUI extends ComponentUI {

	/** The axis the bar scrolls along. */
	public enum Orientation {
		HORIZONTAL, VERTICAL;

		public boolean isHorizontal() {
			return this == HORIZONTAL;
		}
	}

	final Orientation orientation;
	final int increment;
	final Component view;
	JViewport viewport;
	JButton decrementButton;
	JButton incrementButton;
	volatile boolean running;

	public ScrollableBarUI(Component view, Orientation orientation, int increment) {
		this.view = view;
		this.orientation = orientation;
		this.increment = increment;
	}

	@Override
	public void installUI(JComponent bar) {
		boolean horizontal = orientation.isHorizontal();
		viewport = new ScrollableViewport(this);
		viewport.setView(view);
		decrementButton = new BasicArrowButton(horizontal ? SwingConstants.WEST : SwingConstants.NORTH);
		incrementButton = new BasicArrowButton(horizontal ? SwingConstants.EAST : SwingConstants.SOUTH);
		MouseAdapter hold = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				running = true;
				new Thread(new ScrollAnimator(ScrollableBarUI.this, e.getSource())).start();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				running = false;
			}
		};
		decrementButton.addMouseListener(hold);
		incrementButton.addMouseListener(hold);
		bar.setLayout(new BorderLayout());
		bar.add(decrementButton, horizontal ? BorderLayout.WEST : BorderLayout.NORTH);
		bar.add(viewport, BorderLayout.CENTER);
		bar.add(incrementButton, horizontal ? BorderLayout.EAST : BorderLayout.SOUTH);
	}

	@Override
	public void uninstallUI(JComponent bar) {
		running = false;
		bar.removeAll();
	}
}
