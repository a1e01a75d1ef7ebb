package unnamed;

import javax.swing.JPanel;

/**
 * Panel holding a visible LockableList whose leading rows form a locked block; its lists, models,
 * renderer and selection listener reach the panel through this type.
 */
public abstract class LockableListPanel extends JPanel {
    LockableList visibleList;
    /**
     * Index of the last locked item in the visible list; -1 means nothing is locked. Items
     * 0..lastLockedIndex are the locked section.
     */
    int lastLockedIndex = -1;

    /**
     * Enable or disable the move buttons for the selected items of the input list.
     */
    abstract void updateButtonStates(LockableList list);
}
