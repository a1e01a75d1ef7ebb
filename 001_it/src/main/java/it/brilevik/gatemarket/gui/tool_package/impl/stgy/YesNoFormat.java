package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

/** Shows a flag of a strategy definition (mandatory, combinable) as the properties tables do. */
public final class YesNoFormat {

    private YesNoFormat() {
    }

    public static String format(boolean value) {
        return value ? "Yes" : "No";
    }
}
