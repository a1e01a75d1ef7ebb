/*
 * Pairs a Swing component with display text. toString returns only the text, while equality and
 * hashing combine both fields, either of which may be null.
 */
package unnamed;

import javax.swing.JComponent;

public class LabeledComponent
{
    public JComponent component;

    public String txt;

    public LabeledComponent(JComponent component, String text) {
        this.component = component;
        this.txt = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LabeledComponent that = (LabeledComponent) o;

        // Two null components count as equal; otherwise the component's own equals decides.
        if (component != null ? !component.equals(that.component) : that.component != null) return false;
        if (txt != null ? !txt.equals(that.txt) : that.txt != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        result = (component != null ? component.hashCode() : 0);
        result = 31 * result + (txt != null ? txt.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return txt;
    }
}
