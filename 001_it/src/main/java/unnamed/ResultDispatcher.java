package unnamed;

/**
 * Hands the outcome of an operation on a strategy element to the element's editor: a result that
 * points into the source shows that place, any other shows the element and those it affects again.
 */
public class ResultDispatcher {

    private ResultDispatcher() {
    }

    public static void dispatch(Integer code, PaletteItem source, Object data) {
        if (source == null || source.getOwner() == null) {
            return;
        }
        if (data instanceof SourceLocation) {
            source.getOwner().gotoSourceLocation((SourceLocation) data);
        } else {
            source.getOwner().applyChangeTo(source);
        }
    }
}
