/*
 * Callbacks that ListenerPanel's buttons and keys report to, each with the panel.
 */
package unnamed;

public interface PanelListener {
    void onConfirm(ListenerPanel panel);

    void onCancel(ListenerPanel panel);

    void onUp(ListenerPanel panel);

    void onDown(ListenerPanel panel);

 }
