package unnamed;

import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Text field of the auto-completing combo editors: setting the text it already holds is skipped, so
 * no document events fire needlessly, and it keeps its initial border.
 */
public class EditorTextField extends JTextField {

    public EditorTextField(String text, int columns) {
        super(text, columns);
    }

    public void setText(String text) {
        if (getText().equals(text))
            return;
        super.setText(text);
    }

    public void setBorder(Border border) {
    }
}
