/*
 * Subclass of InstrumentSelectionPanel that adds nothing: its only constructor passes settings,
 * text source, replace text and listener straight to the superclass.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

class SimpleMarketTable extends InstrumentSelectionPanel {

    public SimpleMarketTable(ContainerSettings settings,TextSettings textSource,
                             String replaceText,
                             ValueChangeListener valueChangeListener) {

        super(settings, textSource, replaceText, valueChangeListener);
    }

}
