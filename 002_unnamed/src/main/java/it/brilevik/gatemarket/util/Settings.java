package it.brilevik.gatemarket.util;

/**
 * The settings of a matching combo box's data model (unnamed.GateTypeModel).
 */
public interface Settings {
}
