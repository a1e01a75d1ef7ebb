package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;

import java.awt.event.MouseListener;

import javax.swing.event.ListSelectionListener;

import unnamed.MarketTables;

/**
 * Cleanup task that detaches the selection, user settings and mouse listeners from the dictionary
 * table view.
 */
class TableSelectionCleanup implements Runnable {
    final DictionaryDataComponent owner;
    final MarketTables tableComponent;
    final ListSelectionListener selectionListener;
    final UserSettingsListener settingsListener;
    final MouseListener mouseListener;

    TableSelectionCleanup(DictionaryDataComponent panel, MarketTables view, ListSelectionListener l,
            UserSettingsListener settings, MouseListener mouse) {
        owner = panel;
        tableComponent = view;
        selectionListener = l;
        settingsListener = settings;
        mouseListener = mouse;
    }

    @Override
    public void run() {
        tableComponent.table.getSelectionModel().removeListSelectionListener(selectionListener);
        tableComponent.table.removeUserSettingsListener("Background", settingsListener);
        tableComponent.table.removeUserSettingsListener("Columns", settingsListener);
        tableComponent.table.removeMouseListener(mouseListener);
    }
}
