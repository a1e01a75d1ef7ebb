/*
 * Declares nothing of its own; it only gives the ColumnRenderer contract a name in this package.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.orderslimits;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits.ColumnRenderer;

public interface OLDataContract extends ColumnRenderer { 
}
