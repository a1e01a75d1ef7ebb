package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.beans.PropertyEditorSupport;

/**
 * A property editor of a text value, set from its text field as the user types
 * ({@link TextFieldBinder}).
 */
class TextValueEditor extends PropertyEditorSupport {
}
