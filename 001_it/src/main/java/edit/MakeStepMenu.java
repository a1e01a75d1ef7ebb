/*
 * A menu that, each time its popup opens, sets the step-mode check box and its on/off icon from
 * the change tracker's make-step flag, so both show the current state.
 */
package edit;

import javax.swing.JMenu;

import unnamed.IconLoader;

class MakeStepMenu extends JMenu {
	final StgyEditor editor;

	MakeStepMenu(StgyEditor _editor, String str) {
		super(str);
		editor = _editor;
	}

	@Override
	public void setPopupMenuVisible(boolean b) {
		if (b) {
			editor.stepModeItem.setSelected(editor.getChangeTracker().isMakeStep());
			editor.stepModeItem.setIcon(editor.getChangeTracker().isMakeStep() ? IconLoader.loadIcon("makestepon") : IconLoader.loadIcon("makestepoff"));
		}
		super.setPopupMenuVisible(b);
	}
}
