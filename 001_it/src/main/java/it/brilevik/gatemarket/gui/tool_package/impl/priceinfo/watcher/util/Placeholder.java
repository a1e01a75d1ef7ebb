/*
 * Declares an empty package-private class with no members.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util;

class Placeholder 
{
}
