package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.clearinginstr;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.CodeListDialog;

/** The clearing instruction setup of the trading tool: edits the list of {@link ClearingInstrRegistry}. */
public class ClearingInstrDialog extends CodeListDialog {

    public ClearingInstrDialog() {
        super(ClearingInstrRegistry.INSTRUCTIONS, "VIEW_CLEARINGINSTR_SETUP");
    }
}
