/*
 * Declares an empty package-private class with no members or behavior.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

class ReservedPopupStubB
{
}
