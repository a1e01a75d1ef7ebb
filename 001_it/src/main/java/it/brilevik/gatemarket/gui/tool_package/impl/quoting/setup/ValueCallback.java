/*
 * Callback that receives a single ContribClass value through accept.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import unnamed.ContribClass;

public interface ValueCallback {
    void accept(ContribClass value);
}
