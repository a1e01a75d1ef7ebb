package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.typedef.ParamType;

import it.brilevik.gatemarket.typedef.TypeDefinition;

/**
 * A key of a strategy catalog item (e.g. the Instrument of a Book): its name, type, whether it must
 * be given, and the values it may take when the list is fixed.
 */
public class StgyParameter {

    private final String name;
    private final TypeDefinition type;
    private final boolean mandatory;
    private final String[] predefinedValues;

    public StgyParameter(String name, TypeDefinition type, boolean mandatory, String[] predefinedValues) {
        this.name = name;
        this.type = type;
        this.mandatory = mandatory;
        this.predefinedValues = predefinedValues;
    }

    public String getName() {
        return name;
    }

    public TypeDefinition getType() {
        return type;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    /** Null when any value is allowed. */
    /** the quote the server's records put around the key's values (texts); null when they take none */
    public String getQuoteFormat() {
        ParamType kind = ParamType.of(type);
        return kind != null && kind.isQuoted() ? "\"" : null;
    }

    public String[] getPredefinedValues() {
        return predefinedValues;
    }
}
