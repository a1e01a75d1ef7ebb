package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

/**
 * The semantics the strategy editor offers for a state variable.
 */
public final class SemanticsOptions {

    public static final Semantics[] VALUES = {
        ValueFactory.create(Semantics.VALUE),
        ValueFactory.create(Semantics.PARAMETER),
        ValueFactory.create(Semantics.NOT_SIGNIFICANT)
    };

    private SemanticsOptions() {
    }
}
