/*
 * List data listener that can also be told a new string value.
 */
package unnamed;

import javax.swing.event.ListDataListener;

public interface StringValueListener extends ListDataListener {
    public void valueChanged(String value);

}
