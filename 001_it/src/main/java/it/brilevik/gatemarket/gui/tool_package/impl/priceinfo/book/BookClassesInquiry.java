/*
 * Carries one string chunk of BookClasses inquiry data and a last-chunk flag. On perform, it
 * forwards both to the book frame's showBook with true as the second argument.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.Messages;

// Passes the BookClasses inquiry data on to the book frame.
class BookClassesInquiry extends ReceiveMessage {
    final String data;
    final boolean lastOne;
    final BookViewerToolFrame bookFrame;

    BookClassesInquiry( final BookViewerToolFrame bookViewerToolFrame,
    		final String string,
    		final boolean lastOne ) {
        this.bookFrame = bookViewerToolFrame;
        this.data = string;
        this.lastOne = lastOne;
    }
	
	@Override
	public String getToken() {
		return "bookClassesInquireData" ;
	}

	@Override
	public String toString() {
		return "bookClassesInquireData" ;
	}

    @Override
    public void perform(Messages data) {
        // The parameter shadows the data field, so this.data selects the stored string; the
        // Messages argument is not used.
        bookFrame.showBook(this.data, true, lastOne);
    }
}
