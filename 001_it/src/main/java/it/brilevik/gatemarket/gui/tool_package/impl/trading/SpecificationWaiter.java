/*
 * Holds a result flag and a specification string (empty by default) together with a timed wait.
 * lock blocks on this object's monitor until unlock calls notify or 30 seconds pass. waiting
 * starts true, lock sets it true again, and unlock sets it false.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

public class SpecificationWaiter {

    private boolean result = false;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void lock() {
        synchronized (this) {
            try {
                waiting = true;
                // An interrupt also ends the wait early, silently.
                this.wait(30000);
            } catch (InterruptedException e) {
            }
        }
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    private String specification = "";

    public void unlock() {
        synchronized (this) {
            waiting = false;
            this.notify();
        }
    }

    public boolean isWaiting() {
        return waiting;
    }

    private boolean waiting = true;
}
