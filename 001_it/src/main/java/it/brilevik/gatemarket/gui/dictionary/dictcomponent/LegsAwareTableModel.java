/*
 * Table whose cell text passes through the superclass formatting and then, for the Legs column
 * only, through GuiConstants.formatLegs.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import javax.swing.table.TableModel;

import unnamed.TextSettings;

public class LegsAwareTableModel extends it.brilevik.gatemarket.gui.ui.table.GTable {

    public LegsAwareTableModel ( TableModel model, ContainerSettings containerSettings, TextSettings textSettings ) {
        super ( model, containerSettings, textSettings );
    }

    @Override
    public Object getVisibleValue ( Object value, String columnKey ) {
        value = super.getVisibleValue ( value, columnKey );
        // A null Legs value stays null; other columns keep the superclass result.
        if (  columnKey.equals ( "Legs" ) && value != null )
            value = GuiConstants.formatLegs(value);
        return value;
    }
}
