package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

/**
 * Has no members.
 */
class EmptyMarker {
}
