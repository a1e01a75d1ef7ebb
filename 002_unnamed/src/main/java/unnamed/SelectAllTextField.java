package unnamed;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.text.Document;

/**
 * TextField의 텍스트 선택이 가능하게 한다.<br/>
 */
public class SelectAllTextField extends JTextField {

    /**
     * 초기 Focus 위치를 저장한다.
     */
    int caretPosition;

    /**
     * Focus가 이동하고 있는 와중인지?
     */
    boolean focusGain;
    private final Timer focusGainTimer = new Timer(300, e -> onFocusLost());

    /**
     * Constructs a new <code>TextField</code>.  A default model is created,
     * the initial string is <code>null</code>,
     * and the number of columns is set to 0.
     */
    public SelectAllTextField() {
        this(null, null, 0);
    }

    /**
     * Constructs a new empty <code>TextField</code> with the specified
     * number of columns.
     * A default model is created and the initial string is set to
     * <code>null</code>.
     *
     * @param columns the number of columns to use to calculate
     * the preferred width; if columns is set to zero, the
     * preferred width will be whatever naturally results from
     * the component implementation
     */
    public SelectAllTextField(int columns) {
        this(null, null, columns);
    }

    /**
     * Constructs a new <code>TextField</code> initialized with the
     * specified text. A default model is created, and the number of
     * columns is 0.
     *
     * @param text the text to be displayed, or <code>null</code>
     */
    public SelectAllTextField(String text) {
        this(null, text, 0);
    }

    /**
     * Constructs a new <code>TextField</code> initialized with the
     * specified text and columns.  A default model is created.
     *
     * @param text the text to be displayed, or <code>null</code>
     * @param columns the number of columns to use to calculate
     * the preferred width; if columns is set to zero, the
     * preferred width will be whatever naturally results from
     * the component implementation
     */
    public SelectAllTextField(String text, int columns) {
        this(null, text, columns);
    }

    /**
     * Constructs a new <code>TextField</code> that uses the given text
     * storage model and the given number of columns.
     * This is the constructor through which the other constructors feed.
     * If the document is <code>null</code>, a default model is created.
     *
     * @param doc the text storage to use; if this is <code>null</code>,
     * 		a default will be provided by calling the
     * 		<code>createDefaultModel</code> method
     * @param text the initial string to display, or <code>null</code>
     * @param columns  the number of columns to use to calculate
     * 	the preferred width &gt;= 0; if <code>columns</code> is
     * 	set to zero, the preferred width will be whatever naturally
     * 	results from the component implementation
     * @exception IllegalArgumentException if <code>columns</code> &lt; 0
     */
    public SelectAllTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
        focusGainTimer.setRepeats(false);
        this.addFocusListener(new SelectAllFocusListener(SelectAllTextField.this));
        this.addMouseListener(new SelectAllMouseListener(SelectAllTextField.this));
        this.addKeyListener(new SelectAllKeyListener(SelectAllTextField.this));
    }

    /**
     * <pre>
     * Focus get/focus lost에 의해 selection 위치가 임의로 변경된다.
     * 따라서 onFocusGained() 호출 시에 저장해둔 caretPosition 으로 재조정 하여 준다.
     *
     * </pre>
     */
    final void restoreCaret() {

        // Acts only inside the window opened by onFocusGained, and only once, since the flag is
        // cleared here.
        if(focusGain) {

            // Start and end at the same offset collapse the selection to a caret at the saved
            // position.
            setSelectionStart(caretPosition);
            setSelectionEnd(caretPosition);
            focusGain = false;
        }
    }

    final void onFocusLost() {

        // Losing focus ends the window at once, so a late restoreCaret does nothing.
        focusGain = false;
    }

    final void onFocusGained() {

        // 캐럿의 위치를 저장하고, 전체 선택 후 0.3초 동안 focusGain 상태를 유지한다.
        caretPosition = getCaretPosition();

        String theValue = getText();
        setSelectionStart(0);
        // Selects the whole text; for "abc" the selection runs from 0 to 3.
        setSelectionEnd(theValue.length());
        focusGain = true;
        // A timer clears focusGain on the event thread after 300 ms, bounding how long restoreCaret
        // can take effect; each focus gain restarts it.
        focusGainTimer.restart();
    }

    final void focusNext() {

        // Throws NullPointerException if the field is not yet in a top-level container.
        Component next = getTopLevelAncestor().getFocusTraversalPolicy().getComponentAfter(getTopLevelAncestor(), this);

        if(next != null) {
            next.requestFocus();
        }
    }
}
