package it.brilevik.gatemarket.gui.dictionary;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renderer per visualizzare lo strumento nel relativo sottodialogo
 * con enfasi sulla prima colonna che contiene i nomi delle properties.
 * Singleton.
 */
class InstrumentCellRenderer extends BoldFirstColumnRenderer {
    /**
     * Lazily created shared renderer; synchronized so only one instance is ever built.
     */
    public static synchronized InstrumentCellRenderer getInstance() {
        if (instance == null) {
            instance = new InstrumentCellRenderer();
        }
        return instance;
    } // getInstance()

    private InstrumentCellRenderer() {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Calls the superclass first so the bold or plain font is set before alignment.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Property names are left-aligned and market values right-aligned.
        if (column == 0) {
            setHorizontalAlignment(SwingConstants.LEFT);
        } else {
            setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return this;
    }

    private static InstrumentCellRenderer instance = null;
} // InstrumentCellRenderer
