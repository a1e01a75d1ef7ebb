/*
 * Runnable that lets setItems run refreshFilter on the event dispatch thread through invokeAndWait
 * when called from another thread.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

class FilterTask implements Runnable {
    final AutoCompleteComboBox owner;
    final String text;

    FilterTask(AutoCompleteComboBox autoCompleteComboBox, String text) {
        owner = autoCompleteComboBox;
        this.text = text;
    }

    @Override
    public void run() {
        owner.refreshFilter(text);
    }
}
