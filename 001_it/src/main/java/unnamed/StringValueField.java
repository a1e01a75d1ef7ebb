/*
 * AuthNode built from one string value, whose code can be changed later.
 */
package unnamed;

public class StringValueField extends AuthNode {

    public StringValueField(String value) {
        super(value,"", 5);
    }
    public void setCode(String code) {
        this.code = code;
    }
}
