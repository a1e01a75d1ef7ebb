/*
 * Per-tool settings record read by the startup loading loop.
 */
package it.brilevik.gatemarket.gui.login;

class ToolProperties {
    String toolName;
    String displayName;
    int toolID;
    int functionalityLevel;
    int toolCapability;

    ToolProperties() {
    }
}
