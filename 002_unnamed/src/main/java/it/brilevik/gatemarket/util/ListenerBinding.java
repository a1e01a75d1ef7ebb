package it.brilevik.gatemarket.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.ItemSelectable;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketMakerSelectionListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

/**
 * Each bind method returns a task that, when run, removes the listener from its source; tools keep
 * these tasks and run them when they close.
 */
public class ListenerBinding {

	public static Runnable bind(final javax.swing.JEditorPane source, final javax.swing.event.HyperlinkListener l) {
		return () -> source.removeHyperlinkListener(l);
	}
	public static Runnable bind(final AbstractButton source, final ActionListener l) {
		return () -> source.removeActionListener(l);
	}

	public static Runnable bind(final ItemSelectable source, final ItemListener l) {
		return () -> source.removeItemListener(l);
	}

	public static Runnable bind(final it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField source,
			final it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener l) {
		return () -> source.removeValueChangeListener(l);
	}

	public static Runnable bind(final ComponentBase source, final MarketMakerSelectionListener l) {
		return () -> source.removeSelectionListener(l);
	}

	public static Runnable bind(final Component source, final MouseListener l) {
		return () -> source.removeMouseListener(l);
	}

	public static Runnable bind(final Component source, final MouseMotionListener l) {
		return () -> source.removeMouseMotionListener(l);
	}

	public static Runnable bind(final Component source, final KeyListener l) {
		return () -> source.removeKeyListener(l);
	}

	public static Runnable bind(final Component source, final FocusListener l) {
		return () -> source.removeFocusListener(l);
	}

	public static Runnable bind(final Component source, final ComponentListener l) {
		return () -> source.removeComponentListener(l);
	}

	public static Runnable bind(final Container source, final ContainerListener l) {
		return () -> source.removeContainerListener(l);
	}

	public static Runnable bind(final JComponent source, final AncestorListener l) {
		return () -> source.removeAncestorListener(l);
	}

	public static Runnable bind(final Component source, final PropertyChangeListener l) {
		return () -> source.removePropertyChangeListener(l);
	}

	public static Runnable bind(final Component source, final String property, final PropertyChangeListener l) {
		return () -> source.removePropertyChangeListener(property, l);
	}

	public static Runnable bind(final ListSelectionModel source, final ListSelectionListener l) {
		return () -> source.removeListSelectionListener(l);
	}

	public static Runnable bind(final TableColumnModel source, final TableColumnModelListener l) {
		return () -> source.removeColumnModelListener(l);
	}

	/**
	 * The remover tasks: two tasks that remove the same listener from the same source are equal,
	 * so a holder's list can drop one before adding it again.
	 */
	public static Runnable ancestorRemover(JComponent source, AncestorListener l) {
		return new Remover(source, l, bind(source, l));
	}

	public static Runnable actionRemover(AbstractButton source, ActionListener l) {
		return new Remover(source, l, bind(source, l));
	}

	public static Runnable documentListenerRemover(final javax.swing.text.Document source, final javax.swing.event.DocumentListener l) {
		return new Remover(source, l, () -> source.removeDocumentListener(l));
	}

	public static Runnable componentRemover(Component source, ComponentListener l) {
		return new Remover(source, l, bind(source, l));
	}

	public static Runnable keyListenerRemoval(Component source, KeyListener l) {
		return new Remover(source, l, bind(source, l));
	}

	public static Runnable containerRemover(Container source, ContainerListener l) {
		return new Remover(source, l, bind(source, l));
	}

	public static Runnable itemRemover(AbstractButton source, ItemListener l) {
		return new Remover(source, l, bind((ItemSelectable) source, l));
	}

	public static Runnable itemRemover(JComboBox source, ItemListener l) {
		return new Remover(source, l, bind((ItemSelectable) source, l));
	}

	private static final class Remover implements Runnable {
		private final Object source;
		private final Object listener;
		private final Runnable task;

		Remover(Object source, Object listener, Runnable task) {
			this.source = source;
			this.listener = listener;
			this.task = task;
		}

		public void run() {
			task.run();
		}

		public boolean equals(Object o) {
			return o instanceof Remover && ((Remover) o).source == source && ((Remover) o).listener == listener;
		}

		public int hashCode() {
			return System.identityHashCode(source) * 31 + System.identityHashCode(listener);
		}
	}
}
