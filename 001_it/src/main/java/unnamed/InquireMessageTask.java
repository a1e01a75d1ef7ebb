package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;

/** A trades history query the server did not take: its error is shown and the query is over. */
class InquireMessageTask implements Runnable {

    final TableController controller;
    final InquireMessageNotify inquire;

    InquireMessageTask(TableController controller, InquireMessageNotify inquire) {
        this.controller = controller;
        this.inquire = inquire;
    }

    public void run() {
        if (inquire.isResult())
            return;
        controller.showQueryError(inquire.getSpecification(), inquire.getUnit());
        controller.queryDone();
    }
}
