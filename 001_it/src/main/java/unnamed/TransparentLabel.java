/*
 * JLabel subclass whose constructors only pass their arguments to JLabel; the icon-only
 * constructor adds CENTER alignment.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.JLabel;

/** Label that is never opaque.
 */
public class TransparentLabel extends JLabel {

    public TransparentLabel(String s, Icon icon, int i) {
        super(s, icon, i);
    }

    @Override
    public void setOpaque(boolean opaque){
        // The argument is ignored and false is always passed on, so no caller can make this label
        // opaque.
        super.setOpaque(false);
    }
    
    public TransparentLabel(String s, int i) {
        super(s, i);
    }

    public TransparentLabel(String s) {
        super(s);
    }

    public TransparentLabel(Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);
    }

    public TransparentLabel(Icon image) {
        super(image, CENTER);
    }

    public TransparentLabel() {
        super();
    }

}
