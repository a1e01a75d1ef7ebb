package unnamed;

import java.awt.print.Book;

/** What a print preview asks of the one printing: print the pages, set the printer or the page up. */
public interface DesignPrinterListener {

    void printBook(Book book);

    /** the pages again, on the page format the user set up */
    Book pageSetupBook();

    /** the printer dialog: false when cancelled */
    boolean confirmPrinting();
}
