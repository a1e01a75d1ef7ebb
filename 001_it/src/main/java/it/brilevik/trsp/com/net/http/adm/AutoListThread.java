package it.brilevik.trsp.com.net.http.adm;

/**
 * Lists clients repeatedly until stopTh is called, pausing between passes for the configured
 * number of seconds.
 */
class AutoListThread extends Thread {

    private volatile boolean running;
    final Admin admin;

    AutoListThread(Admin admin) {
        super();
        
        this.admin = admin;
        running = true;
    }
    
    public void stopTh() {
        // Takes effect only after the current sleep ends, so stopping can lag by up to one period.
        running = false;
    }
    
    @Override
    public void run() {
        int period;
        
        // period field holds seconds
        period = Integer.parseInt(admin.tFAutoListPeriod.getText()) * 1000;

        while ( running ) {
            admin.listClients();
            try {
                // An interrupt only cuts the wait short; the loop still continues while running is
                // true.
                Thread.sleep(period);
            } catch (InterruptedException e) {}
        }
    }
}
