package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

/**
 * Highlighter that keeps highlights and selection painting off the prefix by raising both ends to
 * the prefix length.
 */
class LimitedHighlighter extends DefaultHighlighter
{
    final PrefixTextField prefixField;

    LimitedHighlighter(PrefixTextField prefixField) {
        super();
        this.prefixField = prefixField;
    }

    /**
     * {@inheritDoc}
     *
     * @param tag    {@inheritDoc}
     * @param startPosition {@inheritDoc} &gt;= {@link PrefixTextField#getLimit()}
     * @param endPosition   {@inheritDoc} &gt;= {@link PrefixTextField#getLimit()}
     */
    @Override
    public void changeHighlight(Object tag, int startPosition, int endPosition) throws BadLocationException {
        // Both ends are clamped apart from each other, so a range wholly inside the prefix
        // collapses to an empty range at the limit; with limit 2, the range 0 to 1 becomes 2 to 2.
        super.changeHighlight(tag, Math.max(prefixField.getLimit(), startPosition), Math.max(prefixField.getLimit(), endPosition));
    }

    /**
     * {@inheritDoc}
     *
     * @param startPosition {@inheritDoc} &gt;= {@link PrefixTextField#getLimit()}
     * @param endPosition   {@inheritDoc} &gt;= {@link PrefixTextField#getLimit()}
     */
    @Override
    public Object addHighlight(int startPosition, int endPosition, Highlighter.HighlightPainter painter) throws BadLocationException {
        return super.addHighlight(Math.max(prefixField.getLimit(), startPosition), Math.max(prefixField.getLimit(), endPosition),
                               painter);
    }

}
