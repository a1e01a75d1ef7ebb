package unnamed;

import javax.swing.JRadioButton;

/** A radio button of an item {key, label}: it shows the label and stands for the key. */
public class KeyedRadioButton extends JRadioButton {

    private final String key;

    public KeyedRadioButton(String[] keyLabel) {
        super(keyLabel[1] != null ? keyLabel[1] : keyLabel[0]);
        key = keyLabel[0];
    }

    public String getKey() {
        return key;
    }
}
