/*
 * Cancels the filter editor when Escape is pressed; every other key is ignored.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyAdapter extends KeyAdapter {

    final FilterPanel filterPanel;
    final FilterEditor filterEditor;

    EscapeKeyAdapter(FilterEditor filterEditor, FilterPanel filterPanel) {
        this.filterEditor = filterEditor;
        this.filterPanel = filterPanel;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            filterEditor.cancel();
    }
}
