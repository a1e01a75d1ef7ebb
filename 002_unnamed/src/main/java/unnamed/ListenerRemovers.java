/*
 * Static factories that return a Runnable detaching one listener from one source, picking the
 * remover class from the argument types. The returned removers compare equal when they wrap the
 * same source and listener, so List.contains or remove can find a stored removal.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ItemSelectable;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;

public class ListenerRemovers {

	/**
	 * Overloads are chosen at compile time by declared types, so an argument that fits two of
	 * them, such as a listener implementing both KeyListener and FocusListener, needs a cast.
	 */
	public static Runnable create(AbstractButton button, ActionListener listener) {
		return new ActionListenerRemover(button, listener);
	}

	public static Runnable create(Component component, MouseListener listener) {
		return new MouseListenerRemover(component, listener);
	}

	/**
	 * Mouse motion has no create overload of its own and goes through this method.
	 */
	public static Runnable mouseMotionListenerRemover(Component component, MouseMotionListener listener) {
		// The parameter's declared type picks MouseListenerRemover's motion constructor, even for
		// a listener that also implements MouseListener.
		return new MouseListenerRemover(component, listener);
	}

	public static Runnable create(Component component, ComponentListener listener) {
		return new ComponentListenerRemover(component, listener);
	}

	public static Runnable create(Component component, PropertyChangeListener listener) {
		return new PropertyChangeListenerRemover(component, listener);
	}

	public static Runnable create(Container container, ContainerListener listener) {
		return new ContainerListenerRemover(container, listener);
	}

	public static Runnable create(Component component, KeyListener listener) {
		return new KeyListenerRemover(component, listener);
	}

	public static Runnable create(ItemSelectable selectable, ItemListener listener) {
		return new ItemListenerRemover(selectable, listener);
	}

	public static Runnable create(Component component, FocusListener listener) {
		return new FocusListenerRemover(component, listener);
	}

	public static Runnable create(Window window, WindowListener listener) {
		return new WindowListenerRemover(window, listener);
	}

	public static Runnable create(JTree tree, TreeSelectionListener listener) {
		return new TreeSelectionListenerRemover(tree, listener);
	}
}
