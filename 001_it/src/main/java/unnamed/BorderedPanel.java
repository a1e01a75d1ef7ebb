/*
 * Every constructor chains to the two-argument one, which calls init. init then replaces the given
 * layout with a zero-gap BorderLayout and centres the result of createContentPanel, so the layout
 * argument only reaches the superclass constructor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.LayoutManager;

public class BorderedPanel extends ToolComponent {
	/**
	 * Creates a new instance of BorderedPanel
	 */
	public BorderedPanel() {
		this(true);
	}

	public BorderedPanel(boolean isDoubleBuffered) {
		this(new FlowLayout(), isDoubleBuffered);
	}

	public BorderedPanel(LayoutManager layout) {
		this(layout , true);
	}
	
	public BorderedPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		this.init();
	}
	
	private void init() {
		this.setLayout(new BorderLayout(0,0));
		this.add(this.createContentPanel() , BorderLayout.CENTER);
	}
}
