package ui;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import unnamed.FunctionDef;

/**
 * Edits a function's signature, "name(a, b)", in its cell: the text is read back into a new
 * definition that keeps the function's source.
 */
class SettingsConstants extends FunctionCellEditor {

    private FunctionDef edited;

    SettingsConstants(JTable table, JFrame refFrame) {
        super(table, refFrame);
    }

    @Override
    protected Object createInner() {
        return new JTextField();
    }

    @Override
    protected void setInner(Object value) {
        edited = (FunctionDef) value;
        ((JTextField) inner).setText(edited == null ? "" : edited.toString());
    }

    @Override
    protected Object getValue() {
        String text = ((JTextField) inner).getText().trim();
        if (text.length() == 0) {
            return null;
        }
        FunctionDef def = new FunctionDef();
        FunctionDef.parse(text, def);
        if (edited != null) {
            def.getSourceBuffer().setLength(0);
            def.getSourceBuffer().append(edited.getSourceBuffer());
        }
        return def;
    }

    @Override
    protected Component getEditComponent() {
        return (Component) inner;
    }

    @Override
    protected boolean needsDialog() {
        return false;
    }

    @Override
    protected void beforeEdit() {
    }

    @Override
    protected void afterEdit() {
    }

    /** the signature's text takes the focus, all of it selected */
    public void focusText() {
        if (inner != null) {
            ((JTextField) inner).requestFocus();
            ((JTextField) inner).selectAll();
        }
    }
}
