/*
 * Package-private class that has no fields or methods.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

class QuotingUtilMarker
{

}
