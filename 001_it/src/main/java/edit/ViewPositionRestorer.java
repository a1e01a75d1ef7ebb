/*
 * Runnable that scrolls the editor's design viewport to a saved viewPosition point when the map
 * holds one, and otherwise leaves the view where it is.
 */
package edit;

import java.awt.Point;
import java.util.Map;

class ViewPositionRestorer  implements Runnable {
	final StgyEditor editor;
	final Map state;

	ViewPositionRestorer(final StgyEditor editor, final Map settings) {
		this.editor = editor;
		this.state = settings;
	}

	@Override
	public void run() {
		final Point vp = (Point) state.get("viewPosition");
		if (vp != null) {
			editor.designScroll.getViewport().setViewPosition(vp);
		}
	}
}
