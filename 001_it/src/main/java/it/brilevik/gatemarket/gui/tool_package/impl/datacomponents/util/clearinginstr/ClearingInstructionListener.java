package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.clearinginstr;

import java.util.List;

/**
 * A panel that offers the user's clearing instructions (order entry, the trading defaults) and is
 * told by {@link ClearingInstrRegistry} when the list changes.
 */
public interface ClearingInstructionListener {

    /** The user's clearing instructions after a change, in their order. */
    void setClearingInstructionList(List instructions);
}
