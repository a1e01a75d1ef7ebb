package it.brilevik.gatemarket.typedef;

import it.brilevik.gatemarket.typedef.defaults.TypeString;

/**
 * How a strategy parameter of a type gets its value. Mode 0: the type has no value of its own (a
 * composite type, filled from its parts). Mode 1: the type fixes the value (a customised type, a
 * MetaTypeInstance: its name), so a parameter keeps it and takes no default. Mode 2: the user
 * gives the value, the parameter's default first.
 */
public class ParamType {

    public static final int MODE_NONE = 0;
    public static final int MODE_FIXED = 1;
    public static final int MODE_FREE = 2;

    private final int mode;
    private final Object value;
    private final boolean quoted;

    private ParamType(int mode, Object value, boolean quoted) {
        this.mode = mode;
        this.value = value;
        this.quoted = quoted;
    }

    /** the parameter type of a type definition; null for none */
    public static ParamType of(TypeDefinition type) {
        if (type == null) {
            return null;
        }
        if (type.isComposite()) {
            return new ParamType(MODE_NONE, null, false);
        }
        if (type instanceof MetaTypeInstance) {
            return new ParamType(MODE_FIXED, type.getName(), true);
        }
        return new ParamType(MODE_FREE, null, type instanceof TypeString);
    }

    public int getMode() {
        return mode;
    }

    /** the value the type fixes (mode 1); null otherwise */
    public Object getValue() {
        return value;
    }

    /** whether a parameter of the type starts from its declared default: Y or N, as the server's records write a flag */
    public String getDefault() {
        return mode == MODE_FREE ? "Y" : "N";
    }

    /** whether the server's records write the type's values in quotes (texts) */
    public boolean isQuoted() {
        return quoted;
    }

    /** the fixed value as the type writes it; empty when the type fixes none */
    public String toText(TypeDefinition type) {
        return value == null ? "" : type.formatValue(value);
    }

    /** the title of a parameter's field: its label, and the type when the user does not give the value */
    public static String titleFor(String label, TypeDefinition type, int mode) {
        return mode == MODE_FREE || type == null ? label : label + " (" + type.getName() + ")";
    }

    /** a value of the type as shown: the type's own text for a fixed value (mode 1) */
    public static String format(Object value, TypeDefinition type, int mode) {
        if (mode == MODE_FIXED) {
            return type.getName();
        }
        return value == null ? null : type.formatValue(value);
    }
}
