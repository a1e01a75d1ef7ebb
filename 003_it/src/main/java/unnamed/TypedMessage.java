/*
 * Typed payload with two HTTP type codes, 7 and 8.
 */
package unnamed;

public class TypedMessage extends TypedPayload {
	public static final byte FIRST_HTTP_TYPE = 7;
	public static final byte SECOND_HTTP_TYPE = 8;

	public TypedMessage(byte type, Object val) {
		super(type, val);
	}
}
