package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import javax.swing.text.DefaultCaret;
import javax.swing.text.Position;

/**
 * Caret that never rests inside the prefix of its field: every position read or written is raised
 * to at least the prefix length.
 */
class LimitedCaret extends DefaultCaret
{
    final PrefixTextField prefixField;

    public LimitedCaret(PrefixTextField prefixField) {
        super();
        this.prefixField = prefixField;
    }

    /**
     * Gets the current position of the caret.
     *
     * @return the caret position &gt;= {@link PrefixTextField#getLimit()}.
     */
    @Override
    public int getDot() {
        // Clamps on read as well, so a dot stored before the prefix grew is still reported past
        // the prefix; with limit 1 and a stored dot of 0, this returns 1.
        return Math.max(prefixField.getLimit(), super.getDot());
    }

    /**
     * Gets the mark position of the caret.
     *
     * @return the mark position &gt;= {@link PrefixTextField#getLimit()}.
     */
    @Override
    public int getMark() {
        return Math.max(prefixField.getLimit(), super.getMark());
    }

    /**
     * Sets the current position of the caret.
     *
     * @param dot the new position for the caret &gt;= {@link PrefixTextField#getLimit()}.
     */
    @Override
    public void setDot(int dot) {
        // A click or a call aiming before the prefix lands just after it; with prefix "$" and dot
        // 0, the caret goes to 1.
        super.setDot(Math.max(prefixField.getLimit(), dot));
    }

    /**
     * Moves the current position of the caret.
     *
     * @param dot the new position for the caret &gt;= {@link PrefixTextField#getLimit()}.
     */
    @Override
    public void moveDot(int dot) {
        // Clamping moveDot too keeps a selection from stretching back over the prefix.
        super.moveDot(Math.max(prefixField.getLimit(), dot));
    }

    /**
     * Sets the current position of the caret.
     *
     * @param dot the new position for the caret &gt;= {@link PrefixTextField#getLimit()}.
     * @param bias the new position bias.
     */
    @Override
    public void setDot(int dot, Position.Bias bias) {
        super.setDot(Math.max(prefixField.getLimit(), dot), bias);
    }

    /**
     * Moves the current position of the caret.
     *
     * @param dot the new position for the caret &gt;= {@link PrefixTextField#getLimit()}.
     * @param bias the new position bias.
     */
    @Override
    public void moveDot(int dot, Position.Bias bias) {
        super.moveDot(Math.max(prefixField.getLimit(), dot), bias);
    }

}
