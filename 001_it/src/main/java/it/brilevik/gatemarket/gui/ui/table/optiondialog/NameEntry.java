/*
 * Pairs a name shown to the user with an internal name; toString returns the shown name, so
 * default list and combo renderers display it.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

class NameEntry {
    public NameEntry(String shownName, String internalName) {
        displayName = shownName;
        intName = internalName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getInternalName() {
        return intName;
    }

    public String toString() {
        return displayName;
    }

    private String displayName;
    private String intName;
}
