package unnamed;

/** An order of the member orders' query goes into the table; the last row (or a refusal) ends that query. */
class OrdersQueryRowTask implements Runnable {

    final OrdersQueryDataComponent query;
    final String data;
    final boolean last;

    OrdersQueryRowTask(OrdersQueryDataComponent query, String data, boolean last) {
        this.query = query;
        this.data = data;
        this.last = last;
    }

    public void run() {
        if (data != null)
            query.addOrder(data);
        if (last)
            query.queryDone();
    }
}
