package unnamed;

/**
 * The strategy server took an instance's changed parameter values: the change's handler hears of
 * it and the change ends; the values come back with the instance's push.
 */
class ParamsChangedTask implements Runnable {
    final ModifiedParamsSubmitTool change;

    ParamsChangedTask(ModifiedParamsSubmitTool change) {
        this.change = change;
    }

    public void run() {
        change.notifyHandler(true, null);
        change.end();
    }
}
