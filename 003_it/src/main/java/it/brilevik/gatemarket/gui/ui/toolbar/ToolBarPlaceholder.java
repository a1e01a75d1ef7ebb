/*
 * Empty package-private class with no members or behaviour.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

class ToolBarPlaceholder {
}
