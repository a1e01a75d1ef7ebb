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
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

/**
 * Holds table views by key and forwards each per-key call to the matching view. A call for an
 * unknown key is silently ignored. The dialog callbacks ok, preview, apply and cancel do nothing
 * here.
 */
public class TableSettingsManager implements TableListener {
	private TableContext table;
	private ContainerSettings containerSettings;
	private TextSettings textSettings;
	private Map views, viewNames;

	public TableSettingsManager(TableContext table, ContainerSettings containerSettings, TextSettings textSettings) {
		this.table = table;
		this.containerSettings = containerSettings;
		this.textSettings = textSettings;
		this.viewNames = new HashMap();
		this.views = new HashMap();
	}

	public void addUserSettingsListener(String key, UserSettingsListener v) {
		BaseOptionPanel atv = (BaseOptionPanel) views.get(key);
		if (atv != null)
			atv.addListener(v);
	}

	public void removeUserSettingsListener(String key, UserSettingsListener v) {
		BaseOptionPanel atv = (BaseOptionPanel) views.get(key);
		if (atv != null)
			atv.removeListener(v);
	}

	public void setObjects(String key, Object[] d) {
		BaseOptionPanel atv = (BaseOptionPanel) views.get(key);
		if (atv != null)
			atv.setObjects(d);
	}

	public void setObject(String key, Object d) {
		BaseOptionPanel atv = (BaseOptionPanel) views.get(key);
		if (atv != null)
			atv.setObject(d);
	}

	public void ok() {
	}

	public void preview() {
	}

	public void apply() {
	}

	public void cancel() {
	}

	/**
	 * The three lists are read in parallel by index, and names sets the count, so keys and
	 * classNames must be at least as long. Each class must be an BaseOptionPanel with a public
	 * (String, TableContext, ContainerSettings, TextSettings) constructor. A failing entry is printed
	 * and skipped, and the loop goes on.
	 */
	public void setData(List keys, List names, List classNames) {
		BaseOptionPanel atv = null;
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
				constructorParameterTypes[1] = Class.forName(TableContext.class.getName());
				constructorParameterTypes[2] = Class.forName(ContainerSettings.class.getName());
				constructorParameterTypes[3] = Class.forName(TextSettings.class.getName());
				c = Class.forName(klass).getConstructor(constructorParameterTypes);
				atv = (BaseOptionPanel) c.newInstance(constructorParameters);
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
	private void register(String key, String view, BaseOptionPanel atv) {
		atv.setName(view);
		views.put(key, atv);
		viewNames.put(key, view);
	}

	public void setHint(String key, String title) {
		BaseOptionPanel atv = (BaseOptionPanel) views.get(key);
		if (atv != null) {
			atv.setHint(key, title);
		}
	}

	/**
	 * Returns a copy, so later register or removeTab calls do not change it.
	 */
	public Collection getVisibleColumns() {
		return (new HashMap(viewNames)).values();
	}

	public Set getKeySet() {
		return (new HashMap(viewNames)).keySet();
	}

	public Map getSettingMap() {
		return views;
	}

	/**
	 * Removes the key from both maps; the removed view is not destroyed.
	 */
	public void removeTab(String key, String title) {
		viewNames.remove(key);
		BaseOptionPanel atv = (BaseOptionPanel) views.remove(key);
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
				((BaseOptionPanel) i.next()).destroy();
			views.clear();
		}
		if (viewNames != null) {
			viewNames.clear();
			viewNames = null;
		}
	}

	public Collection getAllColumns() {
		return getKeySet();
	}
}
