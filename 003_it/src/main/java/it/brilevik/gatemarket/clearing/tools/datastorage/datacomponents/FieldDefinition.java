package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

/**
 * One FIELD of a data component's layout in Components.xml: its name and whether it is part of the
 * row key.
 */
public class FieldDefinition {

	final String name;
	final boolean keyField;

	public FieldDefinition(String name, boolean keyField) {
		this.name = name;
		this.keyField = keyField;
	}
}
