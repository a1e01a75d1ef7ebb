package it.brilevik.gatemarket.gui.ui.table;

import java.util.Collection;
import java.util.List;

/**
 * A table's settings controller: it holds the settings panels by key, shows them, and is told of
 * the buttons of their dialog. The settings manager forwards each per-key call to its panel.
 */
public interface TableListener {

    void ok();

    void cancel();

    /** The dialog's Try button. */
    void preview();

    void apply();

    /** Creates one panel per key: keys, titles and panel class names are read in parallel. */
    void setData(List keys, List titles, List classNames);

    void addUserSettingsListener(String key, UserSettingsListener listener);

    void removeUserSettingsListener(String key, UserSettingsListener listener);

    void setObjects(String key, Object[] values);

    void setObject(String key, Object object);

    /** Shows the panel of the key in its dialog, with the given title. */
    void setHint(String key, String title);

    void removeTab(String key, String title);

    /** The keys of the panels. */
    Collection getAllColumns();

    /** The titles of the panels. */
    Collection getVisibleColumns();

    void destroy();
}
