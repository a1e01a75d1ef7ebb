package it.brilevik.gatemarket.gui.core;

import java.awt.BorderLayout;
import java.awt.Window;

/**
 * Layout of a window's main panel: the tool's content fills the centre, with optional bars on the
 * edges, as in a BorderLayout.
 */
public class MainPanelLayout extends BorderLayout {

	private static final long serialVersionUID = 1L;

	private final Window owner;

	public MainPanelLayout(Window owner) {
		super(0, 0);
		this.owner = owner;
	}

	public Window getOwner() {
		return owner;
	}
}
