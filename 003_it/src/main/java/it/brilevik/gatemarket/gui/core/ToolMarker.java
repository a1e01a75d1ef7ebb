/*
 * An empty marker interface in the GUI core package.
 */
package it.brilevik.gatemarket.gui.core;

public interface ToolMarker
    {
    }
