/*
 * Empty package-private class with no fields, methods or constructors declared.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

class ToolBarPlaceholder {
}
