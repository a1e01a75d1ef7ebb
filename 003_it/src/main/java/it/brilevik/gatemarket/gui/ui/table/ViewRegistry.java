package it.brilevik.gatemarket.gui.ui.table;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.TextSettings;
import unnamed.TableView;

/**
 * Holds table views by key and forwards each per-key call to the matching view. A call for an
 * unknown key is silently ignored. The dialog callbacks ok, help, apply and cancel do nothing
 * here.
 */
public class ViewRegistry implements TableController {
	private TableView table;
	private ContainerSettings containerSettings;
	private TextSettings textSettings;
	private Map views, viewNames;

	public ViewRegistry(TableView table, ContainerSettings containerSettings, TextSettings textSettings) {
		this.table = table;
		this.containerSettings = containerSettings;
		this.textSettings = textSettings;
		this.viewNames = new HashMap();
		this.views = new HashMap();
	}

	public void addListener(String key, ViewListener v) {
		AbstractTableView atv = (AbstractTableView) views.get(key);
		if (atv != null)
			atv.addListener(v);
	}

	public void removeListener(String key, ViewListener v) {
		AbstractTableView atv = (AbstractTableView) views.get(key);
		if (atv != null)
			atv.removeListener(v);
	}

	public void setValues(String key, Object[] d) {
		AbstractTableView atv = (AbstractTableView) views.get(key);
		if (atv != null)
			atv.applyValues(d);
	}

	public void setObject(String key, Object d) {
		AbstractTableView atv = (AbstractTableView) views.get(key);
		if (atv != null)
			atv.setObject(d);
	}

	public void ok() {
	}

	public void help() {
	}

	public void apply() {
	}

	public void cancel() {
	}

	/**
	 * The three lists are read in parallel by index, and names sets the count, so keys and
	 * classNames must be at least as long. Each class must be an AbstractTableView with a public
	 * (String, TableView, ContainerSettings, TextSettings) constructor. A failing entry is printed
	 * and skipped, and the loop goes on.
	 */
	public void createViews(List keys, List names, List classNames) {
		AbstractTableView atv = null;
		Class[] constructorParameterTypes = new Class[4];
		Object[] constructorParameters = new Object[]{null, table, containerSettings, textSettings};
		Constructor c = null;
		for (int i = 0; i < names.size(); i++) {
			String name = (String) names.get(i);
			String key = (String) keys.get(i);
			String klass = (String) classNames.get(i);
			try {
				// Only the key slot changes per entry; the other three arguments are shared by
				// every view.
				constructorParameters[0] = key;
				constructorParameterTypes[0] = Class.forName(String.class.getName());
				constructorParameterTypes[1] = Class.forName(TableView.class.getName());
				constructorParameterTypes[2] = Class.forName(ContainerSettings.class.getName());
				constructorParameterTypes[3] = Class.forName(TextSettings.class.getName());
				c = Class.forName(klass).getConstructor(constructorParameterTypes);
				atv = (AbstractTableView) c.newInstance(constructorParameters);
				register(key, name, atv);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A key already present is overwritten in both maps.
	 */
	private void register(String key, String view, AbstractTableView atv) {
		atv.setName(view);
		views.put(key, atv);
		viewNames.put(key, view);
	}

	public void show(String key, String title) {
		AbstractTableView atv = (AbstractTableView) views.get(key);
		if (atv != null) {
			atv.show(key, title);
		}
	}

	/**
	 * Returns a copy, so later register or removeView calls do not change it.
	 */
	public Collection getNames() {
		return (new HashMap(viewNames)).values();
	}

	public Set getKeySet() {
		return (new HashMap(viewNames)).keySet();
	}

	public Map getViews() {
		return views;
	}

	/**
	 * Removes the key from both maps; the removed view is not destroyed.
	 */
	public void removeView(String key, String title) {
		viewNames.remove(key);
		AbstractTableView atv = (AbstractTableView) views.remove(key);
	}

	/**
	 * Destroys every view, empties both maps and leaves viewNames null, so the registry cannot be
	 * used again.
	 */
	public void destroy() {
		table = null;
		if (views != null) {
			Iterator i = views.values().iterator();
			while (i.hasNext())
				((AbstractTableView) i.next()).destroy();
			views.clear();
		}
		if (viewNames != null) {
			viewNames.clear();
			viewNames = null;
		}
	}

	public Collection getKeys() {
		return getKeySet();
	}
}
