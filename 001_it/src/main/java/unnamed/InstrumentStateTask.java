package unnamed;

/**
 * Runs on the subscriber thread with the hidden and suspended state of the entry's instrument: the price of a hidden or suspended instrument is not entered.
 */
class InstrumentStateTask implements Runnable {

    final OrderEntryController controller;
    final boolean hidden;
    final String market;
    final String reason;
    final String instrumentId;
    final boolean suspended;
    final String code;

    InstrumentStateTask(OrderEntryController controller, boolean hidden, String market, String reason, String instrumentId, boolean suspended, String code) {
        this.controller = controller;
        this.hidden = hidden;
        this.market = market;
        this.reason = reason;
        this.instrumentId = instrumentId;
        this.suspended = suspended;
        this.code = code;
    }

    @Override
    public void run() {
        this.controller.gOrderPanel.setPriceDisabled(this.hidden || this.suspended);
    }
}
