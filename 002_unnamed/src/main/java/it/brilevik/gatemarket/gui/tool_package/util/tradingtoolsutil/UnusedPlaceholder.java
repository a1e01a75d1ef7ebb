/*
 * Declares an empty package-private class with no members.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

class UnusedPlaceholder {

}
