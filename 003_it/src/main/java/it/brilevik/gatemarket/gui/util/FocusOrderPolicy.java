package it.brilevik.gatemarket.gui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

/**
 * Moves focus through a fixed list of components, copied at construction, in list order and
 * wrapping at both ends; the container argument is ignored. The list must be non-empty, and no
 * method may run after clear() sets it to null.
 */
public class FocusOrderPolicy extends FocusTraversalPolicy {

	Vector components;

	public FocusOrderPolicy(Vector vector) {
		components = new Vector(vector.size());
		components.addAll(vector);
	}

	public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
		// A component not in the list gives index -1, so focus goes to the first one; after the
		// last, it wraps to index 0.
		int idx = (components.indexOf(aComponent) + 1) % components.size();

		return (Component) components.get(idx);
	}

	public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
		int idx = components.indexOf(aComponent) - 1;
		// Before the first, or for a component not in the list (-1 - 1 = -2), focus goes to the
		// last one.
		if (idx < 0) {
			idx = components.size() - 1;
		}

		return (Component) components.get(idx);
	}

	public Component getDefaultComponent(Container focusCycleRoot) {
		return (Component) components.get(0);
	}

	public Component getLastComponent(Container focusCycleRoot) {
		return (Component) components.lastElement();
	}

	public Component getFirstComponent(Container focusCycleRoot) {
		return (Component) components.get(0);
	}

	public void clear() {
		if (components != null) {
			components.clear();
			components = null;
		}
	}
}
