package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.clearinginstr;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.StoredCodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's clearing instructions, kept in the user's settings: loaded when the trading tool
 * starts, edited in the {@link ClearingInstrDialog}; the order entry panels read them here and hear
 * of each change as {@link ClearingInstructionListener}s.
 */
public final class ClearingInstrRegistry {

    static final StoredCodeList INSTRUCTIONS = new StoredCodeList("CLEARING_INSTRUCTIONS") {
        protected void notifyListener(Object listener, List instructions) {
            ((ClearingInstructionListener) listener).setClearingInstructionList(instructions);
        }
    };

    private ClearingInstrRegistry() {
    }

    public static void load() {
        INSTRUCTIONS.load();
    }

    public static ArrayList getClearingInstructions() {
        return INSTRUCTIONS.getCodes();
    }

    public static void addListener(ClearingInstructionListener listener) {
        INSTRUCTIONS.addListener(listener);
    }

    public static void removeListener(ClearingInstructionListener listener) {
        INSTRUCTIONS.removeListener(listener);
    }
}
