package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

/**
 * Builds the parts of a book window: its filter panel and its order and deal books. The books send
 * their requests through the window with the window's identifier, so the replies come back to it.
 */
public final class BookDataFactory {

    private BookDataFactory() {
    }

    public static InputDataPanel createInputPanel(String name, DialogCallbacks callbacks, StatusListener2 status,
            String toolName, int toolID) {
        return new InputDataPanel(name, status, toolName, toolID);
    }

    /** The book table of a subscribed book: its rows' codes shown as words, its selection told to the book. */
    public static BookDataListener create(TableDescriptor descriptor, BookGuiListener book) {
        return new OrderFieldFormatter(descriptor, book);
    }

    public static <W extends ToolFrame & SessionChannel> BookComponent createOrderBook(String name, String type,
            W window, DialogCallbacks callbacks, TableDescriptor descriptor, String toolName, String userName) {
        return new BookComponent(name, BookComponent.ORDER, window, callbacks, descriptor,
                window.getToolIdentifier().copy());
    }

    public static <W extends ToolFrame & SessionChannel> BookComponent createDealBook(String name, String type,
            W window, DialogCallbacks callbacks, TableDescriptor descriptor, String toolName, String userName) {
        return new BookComponent(name, BookComponent.DEAL, window, callbacks, descriptor,
                window.getToolIdentifier().copy());
    }
}
