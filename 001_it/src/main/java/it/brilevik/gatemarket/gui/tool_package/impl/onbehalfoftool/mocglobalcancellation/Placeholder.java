package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

/**
 * An empty placeholder class.
 */
class Placeholder {
}
