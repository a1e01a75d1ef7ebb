/*
 * Applies a saved bird's-eye corner to the editor when one is present, then announces the editor's
 * corner to the design UI's property listeners.
 */
package edit;

import java.util.Map;

class BirdsEyeCornerUpdater  implements Runnable {
	final StgyEditor editor;
	final Map settings;

	BirdsEyeCornerUpdater(final StgyEditor editor, final Map settings) {
		this.editor = editor;
		this.settings = settings;
	}

	@Override
	public void run() {
		Integer designerCorner = (Integer) settings.get("birdsEyeViewCorner");
		if (designerCorner != null) {
			editor.birdsEyeCorner = designerCorner;
		}
		// The old value -1 makes the event fire even with no saved setting, unless the corner
		// itself is -1.
		editor.designUI.firePropertyChange("birdsViewCorner", -1, editor.birdsEyeCorner);
	}
}
