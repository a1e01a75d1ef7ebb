package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

/**
 * A value shown by its display name (ValueFormat formats it so).
 */
public interface FormattableValue {

    String getDisplayName();
}
