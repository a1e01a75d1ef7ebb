/*
 * Tasks dialog that, when disposed, first destroys its owner and only then performs the normal
 * dialog disposal.
 */
package unnamed;

import javax.swing.JFrame;

class ClosableOwnedDialog extends TasksDialog {
    final DestroyableOwner owner;

    ClosableOwnedDialog(DestroyableOwner owner, JFrame frame, ServiceMember title, TradeFormController controller) {
        super(frame, title, controller);
        this.owner = owner;
    }

    @Override
    public void dispose() {
        owner.destroy();
        super.dispose();
    }
}
