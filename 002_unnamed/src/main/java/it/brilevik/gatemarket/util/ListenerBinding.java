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

	public static Runnable bind(final AbstractButton source, final ActionListener l) {
		return () -> source.removeActionListener(l);
	}

	public static Runnable bind(final ItemSelectable source, final ItemListener l) {
		return () -> source.removeItemListener(l);
	}

	public static Runnable selectionListenerRemover(final ComponentBase source, final MarketMakerSelectionListener l) {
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
}
