/*
 * Text document for a PrefixTextField that keeps the characters before the field's limit from
 * being edited. Removals and insertions that start before the limit are moved to start at it.
 * Every replace, remove and insert is also printed to standard output.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class LimitedDocument extends PlainDocument {
    public LimitedDocument(PrefixTextField field) {
        owner = field;
    }

    @Override
    public void replace(int offset, int length, String txt, AttributeSet attrs) throws BadLocationException {
        System.out.println("replace offset <" + offset + "> len <" + length + "> txt <" + txt + ">");
        super.replace(offset, length, txt, attrs);
    }

    @Override
    public void remove(int offset, int length) throws BadLocationException
    {
        System.out.println("remove offset <" + offset + "> len <" + length + ">");

        // A removal starting inside the prefix is moved to start at the limit. Its length drops by
        // the overlap with the prefix: removing 5 chars at offset 1 with limit 3 removes 3 chars
        // from offset 3.
        int lim = owner.getLimit();
        if (offset < lim) {
            length = length - (lim - offset);
            offset = lim;
            // When the whole removal lies inside the prefix, nothing is removed and the look and
            // feel signals an error instead. For example, 2 chars at offset 0 with limit 3 give
            // length -1.
            if (length <= 0) {
                UIManager.getLookAndFeel().provideErrorFeedback(null);
                return;
            }
        }
        super.remove(offset, length);
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
    {
        System.out.println("insert offset <" + offset + "> txt <" + str + ">");
        // The limit is read on each call, so a change to it applies to the next edit.
        int lim = owner.getLimit();
        if (offset < lim) {
            offset = lim;
            str = str.length() > lim ? str.substring(lim) : "";
        }
        super.insertString(offset, str, attr);
    }

    final PrefixTextField owner;


}
