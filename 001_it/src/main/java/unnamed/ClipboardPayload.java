package unnamed;

/**
 * Book cells dragged or copied: the cells and their text, and where they come from (the source
 * row's key and the column a drop must land in).
 */
public class ClipboardPayload extends MarketDataBundle {

    public final Object ret;

    public ClipboardPayload(Object[][] cells, String text, Object[] ret) {
        super(cells, text);
        this.ret = ret;
    }
}
