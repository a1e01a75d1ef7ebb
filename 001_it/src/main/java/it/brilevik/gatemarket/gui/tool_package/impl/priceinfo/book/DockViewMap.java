/*
 * String-keyed docking view map that also records, in its own HashMap, every view added through
 * addView, so that all of them can be removed at once. Removing a view releases the table it holds
 * and disposes its window. Reading a layout reuses the view already registered under the stored
 * id, or creates a new one, and registers it again.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.infonode.docking.View;
import net.infonode.docking.util.StringViewMap;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;

/**
 * Derivata dal StringViewMap menziona le classi per poter riconsace i layout string dei dockable view,
 * e quindi costruirli corretamente.
 * 
 *
 */
class DockViewMap extends StringViewMap {

	/**
	 * Mirror of the views added here, used only by clear.
	 */
	private Map views;
	
	public DockViewMap () {
		
		super ();
		this.views = new HashMap();
	}
	
	@Override
	public void addView(String stringView, View view) {
		
		super.addView(stringView, view);
		this.views.put(stringView, view);
	}
	
	@Override
	public void removeView (final String id) {
		
		// The view is fetched before the superclass removes it, so it can still be released and
		// disposed afterwards.
		final View view = this.getView(id);
		super.removeView(id);
		this.views.remove(id);
		if (view != null) {
			/* libera la tabella contenuta nella finestra */
			BookTableFormatter.releaseView(view);
			DockingUtils.disposeWindow(view);
		}
	}
		
	@Override
	public void writeView (final View view, final ObjectOutputStream out) throws IOException {

		super.writeView(view, out);
	}

	@Override
	public View readView (final ObjectInputStream in) throws IOException {

		final String viewName = (String) readViewId(in);
		View view = this.getView(viewName);
		if (view == null)
			view = DockingUtils.createView (String.valueOf(viewName), null, null);
		this.addView(viewName, view);
		return view;
	}

	public void clear () {
		// Iterates over a copy because removeView deletes from views during the loop; iterating
		// views directly would throw ConcurrentModificationException.
		Map backup = new HashMap(this.views);
		Iterator iterator = backup.entrySet().iterator();
		while (iterator.hasNext()) {
			final Map.Entry entry = (Map.Entry) iterator.next();
			this.removeView((String) entry.getKey());
		}

		backup.clear();
		backup = null;
	}
	
	

}
