package ui;

/** Told when the add or the remove button of an AddRemoveButtonPanel is pressed. */
public interface AddRemoveListener {

    public void doAdd();

    public void doRemove();
}
