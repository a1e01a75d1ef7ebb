/*
 * Callbacks a dialog implements so that its loading, read-only and dirty flags can be set, and
 * records, messages or confirmations shown.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

public interface DialogCallbacks {
    void setLoading(boolean isLoading);

    void setReadOnly(boolean isReadOnly);

    void setDirty(boolean isDirty);

    void showRecord(ToolIdentifier toolID, String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String ninth);

    void showMessage(String message);

    void showConfirmation(boolean isQuestion, String message, String title);
}
