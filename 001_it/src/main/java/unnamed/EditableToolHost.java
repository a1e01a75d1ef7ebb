package unnamed;

/**
 * A tool window whose menus enable their entries for the rows selected and whose table cells can
 * be edited: its menus ask it before they open.
 */
public interface EditableToolHost {
    /** Enables the menu bar's entries for the rows selected. */
    void chkMenuEnablings();

    /** Enables the popup's entries for the rows selected. */
    void chkPopupEnablings();

    /** Ends the editing of any cell, keeping its value. */
    void closeEditors();
}
