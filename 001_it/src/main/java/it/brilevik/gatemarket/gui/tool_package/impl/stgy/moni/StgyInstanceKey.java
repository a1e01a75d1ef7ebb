package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

/**
 * A row key standing for a strategy instance in a monitor's rows; the row's "obj" column holds the
 * instance itself, which the monitors' row controller keys the row by.
 */
public class StgyInstanceKey {
}
