package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

/** A task whose work is done against one or more strategy servers. */
public interface ServerTask {
}
