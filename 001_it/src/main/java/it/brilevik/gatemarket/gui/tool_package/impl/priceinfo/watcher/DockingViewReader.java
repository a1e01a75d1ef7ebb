/*
 * Restores docking views while a saved layout is read. Each view id in the stream is looked up
 * among the known views. An id with no view yet becomes a new watcher view with a default title,
 * so the layout still loads.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.io.IOException;
import java.io.ObjectInputStream;

import net.infonode.docking.View;

import unnamed.PriceInfoProperties;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.PriceInfoUtils;

/**
* Docking ViewReader per impl.priceinfo
 */
class DockingViewReader extends ViewIdMap {
  
  final PriceInfoWatcher watcher;

  DockingViewReader(PriceInfoWatcher watcher) {
    super(watcher);
    
    this.watcher = watcher;
  }

  // Legge una vista; se non esiste ancora la crea nel watcher
  @Override
  public View readView(ObjectInputStream stream) throws IOException {
    Object viewId = this.readViewId(stream);
    View view = this.getView(viewId);
    if (view == null) {
      // The id is parsed as a decimal integer, so a non-numeric id makes readView throw
      // NumberFormatException. Only a view that already exists goes through addView on this path.
      int id = Integer.parseInt(viewId.toString());
      // Crea la vista mancante
      view = watcher.addWatcherView(false, false, id, PriceInfoUtils.getDefaultTitle(id), PriceInfoProperties.MaxNroOfInstrsForFilterPane, false).getView();
    } else {
      this.addView(viewId, view);
    }

    return view;
  }
}
