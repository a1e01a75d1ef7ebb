/*
 * Subclass of BaseException whose only constructor passes the column key to the superclass.
 */
package unnamed;

public class TextFilter extends BaseException {

    public TextFilter(String columnKey) {
        super(columnKey);
    }
}
