/*
 * Extends the docking ViewMap with a reverse map from view to id, so a docking window can be
 * removed by the view itself. Every add registers both directions and prints the id and title to
 * standard output.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.ViewMap;

class ViewIdMap extends ViewMap {

    public ViewIdMap(PriceInfoWatcher theOuter)
    {
        super();
        outer = theOuter;
    }

    public void addView(int id, View view)
    {
        addView(Integer.valueOf(id), view);
    }

    public synchronized void addView(Object id, View view)
    {
        super.addView(id, view);
        System.out.println("id <" + id + "> <" + view.getViewProperties().getTitle() + ">");
        viewIds.put(view, id);
    }

    public void removeWindowView(DockingWindow window)
    {
        super.removeView(viewIds.remove(window));
    }

    protected void removeView(Object id)
    {
        // Resolves the id to its view, then removes through the reverse map so both maps stay in
        // step.
        removeWindowView(getView(id));
    }

    public View readView(ObjectInputStream in)
        throws IOException
    {
        Object id = readViewId(in);
        View view = getView(id);
        // Re-adding an existing view refreshes its reverse entry after a layout is read.
        if(view != null)
            addView(id, view);
        return view;
    }

    Map viewIds = new HashMap();
    final PriceInfoWatcher outer;
}
