package ui;

/** A choice of a combo box: the text it shows and the number it stands for. */
class ValueItem {

    private final String label;
    private final int value;

    ValueItem(String label, int value) {
        this.label = label;
        this.value = value;
    }

    int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
