package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;

/**
 * Renderer of a dictionary table column whose texts come from the language bundle of a tool.
 */
class DataSourceTableModel extends BaseCellRenderer2 {
    final ClearButtonHandler owner;
    /** The key of the bundle the texts are read from: the name of the tool the dictionary serves. */
    final String toolName;

    DataSourceTableModel(ClearButtonHandler owner, String toolName) {
        this.owner = owner;
        this.toolName = toolName;
    }
}
