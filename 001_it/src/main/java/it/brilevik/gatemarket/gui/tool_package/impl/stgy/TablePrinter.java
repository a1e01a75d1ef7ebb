package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

/** A tool whose tables print. */
public interface TablePrinter {
}
