/*
 * Provides a settings-dialog controller for one table view identified by a single key. Subclasses
 * supply the dialog panel, the value and object setters and loadContent. The base class builds the
 * dialog lazily on the first show, ok or cancel, and fills it through loadContent just before
 * showing it. It notifies registered ViewListener objects of updates, removals, selections and
 * refreshes, always passing its own key. The keyed TableController methods ignore their key
 * argument and act on this single view.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;

import unnamed.ClassIdRegistry;
import unnamed.ColumnMenuEntry;
import unnamed.IconMenuItem;
import unnamed.SettingsDialog2;
import unnamed.TableMenuHost;
import unnamed.TableView;
import unnamed.TextSettings;

public abstract class AbstractTableView implements TableController {
	protected SettingsDialog2 dialog;
	protected ContainerSettings containerSettings;
	protected TextSettings textSettings;
	public TableView table;
	protected String key;
	public List listeners;
	/**
	 * Optional display name set by setName; while it is null, getNames reports the key instead, so
	 * key "price" with no name gives ["price"].
	 */
	protected String name = null;

	public AbstractTableView(String key, TableView table, ContainerSettings containerSettings,
	                         TextSettings textSettings) {
		this.table = table;
		this.containerSettings = containerSettings;
		this.textSettings = textSettings;
		this.key = key;
		listeners = new ArrayList();
	}

	public void addListener(ViewListener ch) {
		listeners.add(ch);
	}

	public void removeListener(ViewListener ch) {
		listeners.remove(ch);
	}

	/**
	 * Each fire method calls the listeners in registration order. After destroy the list is null,
	 * so no listener or fire call may follow it.
	 */
	protected void fireUpdate(Object value) {
		for (int i = 0; i < listeners.size(); i++)
			((ViewListener) listeners.get(i)).onUpdate(key, value);
	}

	protected void fireRemove(Object value) {
		for (int i = 0; i < listeners.size(); i++)
			((ViewListener) listeners.get(i)).onRemove(key, value);
	}

	protected void fireSelect(Object value) {
		for (int i = 0; i < listeners.size(); i++)
			((ViewListener) listeners.get(i)).onSelect(key, value);
	}

	public void fireRefresh(Object value) {
		for (int i = 0; i < listeners.size(); i++)
			((ViewListener) listeners.get(i)).onRefresh(key, value);
	}

	public abstract JPanel createPanel();
	public abstract void applyValues(Object[] values);
	public abstract void setObject(Object d);

	public void createViews(List names, List views, List classes) {
	}

	public void addListener(String key, ViewListener v) {
		addListener(v);
	}

	public void setValues(String key, Object[] d) {
		applyValues(d);
	}

	public void setObject(String key, Object d) {
		setObject(d);
	}

	public void removeListener(String key, ViewListener v) {
		removeListener(v);
	}

	public Collection getNames() {
		ArrayList a = new ArrayList();
		if (name != null)
			a.add(name);
		else
			a.add(key);
		return a;
	}

	public Collection getKeys() {
		ArrayList a = new ArrayList();
		a.add(key);
		return a;
	}

	public void removeView(String key, String name) {
	}

	/**
	 * loadContent runs after the dialog exists and before it becomes visible, so subclasses can
	 * fill the panel built by createPanel; a null name keeps the previous title.
	 */
	public void show(String key, String name) {
		ensureDialog();
		if (name != null)
			dialog.setTitle(name);
		loadContent();
		dialog.setVisible(true);
	}

	public void cancel() {
		ensureDialog();
		dialog.setVisible(false);
	}

	private void ensureDialog() {
		if (dialog != null)
			return;
		Component c = table.getHeaderComponent();
		// Walks up from the table header to the enclosing Frame to use as the dialog owner; if
		// there is none, c ends up null and null is passed as the owner.
		while (c != null && !(c instanceof Frame))
			c = c.getParent();
		dialog = new SettingsDialog2((Frame) c, containerSettings, textSettings);
		dialog.setListener(this);
		// createPanel runs once per dialog, because the early return above skips rebuilding while
		// dialog is set.
		dialog.addPanel(createPanel());
	}

	public void destroy() {
		if (dialog != null) {
			dialog.destroy();
			dialog = null;
		}
		table = null;
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
	}

	public void ok() {
		ensureDialog();
		dialog.setVisible(false);
	}

	public void apply() {
	}

	public void help() {
	}

	public void setName(String a) {
		this.name = a;
	}

	public abstract void loadContent();

	public boolean isDialogVisible() {
		return (dialog != null && dialog.isVisible());
	}

	public ColumnMenuEntry createComponent(TableMenuHost host, TableView table,
	                                       ContainerSettings cs, TextSettings ts, String key) {
		// Uses the key parameter, not the field. The first time a key is seen it takes the current
		// ClassIdRegistry.defaultOrder, which then drops by one: with defaultOrder 10, "a" gets 10
		// and "b" gets 9, and a later "a" reuses 10.
		Integer orderInteger = (Integer) ClassIdRegistry.groupNames.get(key);
		if (orderInteger == null) {
			orderInteger = ClassIdRegistry.defaultOrder;
			ClassIdRegistry.groupNames.put(key, orderInteger);
			ClassIdRegistry.defaultOrder = new Integer(ClassIdRegistry.defaultOrder.intValue() - 1);
		}
		return new IconMenuItem(key, this, host, orderInteger);
	}
}
