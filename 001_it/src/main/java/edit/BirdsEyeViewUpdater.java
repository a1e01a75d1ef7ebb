/*
 * Runnable that, given a non-null flag, tells design UI listeners to show or hide the bird's-eye
 * view, using the opposite value as old value.
 */
package edit;

class BirdsEyeViewUpdater implements Runnable {
	final StgyEditor editor;
	final Boolean birdsEyeFlag;

	BirdsEyeViewUpdater(final StgyEditor editor, final Boolean birdsEyeFlag) {
		this.editor = editor;
		this.birdsEyeFlag = birdsEyeFlag;
	}

	@Override
	public void run() {
		if (birdsEyeFlag != null) {
			final boolean visible = birdsEyeFlag.booleanValue();
			editor.designUI.firePropertyChange("birdsEyeView", !visible, visible);
		}
	}
}
