package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

/**
 * The owner of paged books (the book paging dialog, the paged book window): told when a book's page count
 * changes.
 */
public interface ToolConstants {

    void onPageCountChanged(EditorPanel book, int pageCount);
}
