package unnamed;

/** A text field that takes only some characters, as its ValidatingDocument asks it of each typed one. */
public interface InputField {
	boolean isValidChar(char c);
}
