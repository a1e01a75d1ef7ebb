/*
 * Empty package-private class with no fields, constructors or methods declared.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

class PopupMarker {
    
}
