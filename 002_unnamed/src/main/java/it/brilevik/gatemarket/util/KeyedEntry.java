package it.brilevik.gatemarket.util;

/**
 * An entry of a matching combo box's data model (unnamed.GateTypeModel) looked up by its key.
 */
public interface KeyedEntry {
}
