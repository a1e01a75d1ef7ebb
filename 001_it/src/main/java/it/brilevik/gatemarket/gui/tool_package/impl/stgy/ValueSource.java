/*
 * Anything that can supply its settings as a TypeDefinition.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.typedef.TypeDefinition;

public interface ValueSource {
    public TypeDefinition getSettings();
}
