/*
 * Contract between an options dialog and the code behind it: the button actions ok, cancel, help
 * and apply, plus keyed views, listeners, values and teardown.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Collection;
import java.util.List;

public interface TableController {
	void ok();
	void cancel();
	void help();
	void apply();
	void createViews(List names, List views, List classes);
	void addListener(String key, ViewListener v);
	void setValues(String key, Object[] d);
	void setObject(String key, Object d);
	void show(String key, String name);
	void removeListener(String key, ViewListener v);
	Collection getKeys();
	Collection getNames();
	void removeView(String key, String name);
	void destroy();
}
