package unnamed;

/**
 * The owner of a tasks dialog, destroyed when the dialog is disposed.
 */
interface DestroyableOwner {

    void destroy();
}
