/*
 * Mirrors incoming selection data, keyed by palette items, in the structure tree, the diagram and
 * the properties view. It also loads each selected Function's definition into the source editor.
 */
package edit;

import java.util.Map;
import java.util.Set;

import unnamed.DataHandler;
import unnamed.Function;
import unnamed.PaletteItem;

class SelectionChangeListener implements DataHandler {
	final StgyEditor editor;

	SelectionChangeListener(StgyEditor _editor) {
		editor = _editor;
	}

	@Override
	public void onData(Map data) {
		if (!data.isEmpty()) {
			Set set = data.keySet();
			editor.structureTree.setSelectionItems(set);
			editor.designUI.select(set);
			for (PaletteItem key : (Set<PaletteItem>) set) {
				if (key instanceof Function) {
					Function checkerModel = (Function)key;
					editor.sourceEditor.updateFunction(checkerModel.getFunctionDef());
				}
				// The properties view is updated for each key, so with several keys the last one
				// iterated stays shown.
				editor.propsUI.showPropertiesFor(key);
			}
			// Clearing the key set view empties the data map itself.
			set.clear();
		}
	}

}
