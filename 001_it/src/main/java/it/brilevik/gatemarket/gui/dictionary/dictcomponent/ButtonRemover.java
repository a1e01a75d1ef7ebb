package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import javax.swing.JRadioButton;

class ButtonRemover implements Runnable {
    final JRadioButton button;
    final DictionaryDataComponent owner;

    ButtonRemover(DictionaryDataComponent panel, JRadioButton button1) {
        owner = panel;
        button = button1;
    }

    @Override
    public void run() {
        // Removes the button from owner.buttonGroup only; nothing else is detached here.
        owner.buttonGroup.remove(button);
    }
}
