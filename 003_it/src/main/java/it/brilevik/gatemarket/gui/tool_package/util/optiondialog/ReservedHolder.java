/*
 * Declares an empty package-private class with no members or behaviour.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

class ReservedHolder {

}
