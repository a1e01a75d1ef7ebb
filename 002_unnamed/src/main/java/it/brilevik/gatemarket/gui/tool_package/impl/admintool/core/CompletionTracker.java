/*
 * Collects the progress of a multi-step run in plain fields. Mark methods set one-way flags, and
 * track methods raise counters for requests, responses, results, acknowledgements and failed
 * flags. Nothing is checked as calls arrive; allAsAttended compares everything at the end. reset
 * clears every field, so the same tracker can be reused. Mark methods may be called in any order,
 * and repeating one has no further effect.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

/**
 * Tracks a set of completion steps and request counters; allAsAttended()
 * reports whether every step was marked and all counters agree.
 */
public class CompletionTracker {
    private boolean inizializzato = false; 
    private boolean caricato = false;
    private boolean salvato = false;
    private boolean chiuso = false;
    private boolean controllato = false;
    private boolean sincronizzato = false;
    private boolean aggiornato = false;
    private boolean committed = false;
    private boolean exportDone = false;
    private boolean verificato = false;
    private boolean finito = false;
    private int requestCount = 0;
    private int responseCount = 0;
    private int failedCount = 0;
    private int successfulCount = 0;
    private int failureAckCount = 0;
    private int flagCount = 0;
    private int flaggedCount = 0;
    private int callCount = 0;
    private int flagAckCount = 0;

    public void markInitialized() {
        inizializzato = true;
    }

    public void markLoaded() {
        caricato = true;
    }

    public void markSaved() {
        salvato = true;
    }

    public void markClosed() {
        chiuso = true;
    }

    public void markCheck() {
        controllato = true;
    }

    public void markSync() {
        sincronizzato = true;
    }

    public void markUpdate() {
        aggiornato = true;
    }

    public void markCommit() {
        committed = true;
    }

    public void markExport() {
        exportDone = true;
    }

    public void markVerify() {
        verificato = true;
    }

    public void markFinished() {
        finito = true;
    }

    public void trackRequest() {
        requestCount++;
    }

    public void trackResponse() {
        responseCount++;
    }

    public void trackResult(boolean successful) {
        if (successful) {
            successfulCount++;
        } else {
            failedCount++;
        }
    }

    public void trackFailureAck() {
        failureAckCount++;
    }

    /**
     * The two arguments count separately: flagCount grows for each call whose item was not already
     * flagged, and flaggedCount grows for each call reporting a failure. For example, (true,
     * false) raises both, (true, true) raises only flaggedCount, and (false, false) raises only
     * flagCount.
     */
    public void trackFailedFlag(boolean failed, boolean alreadyFlagged) {
        if (!alreadyFlagged) {
            flagCount++;
        }
        if (failed) {
            flaggedCount++;
        }
    }

    /**
     * Raises callCount, which allAsAttended compares with flagCount, not with flaggedCount.
     */
    public void trackFailedFlagAck() {
        callCount++;
    }

    public void trackFailedFlagApproved() {
        flagAckCount++;
    }

    /**
     * Example: 3 requests and 3 responses, 2 successes and 1 failure, 1 failure ack, one
     * trackFailedFlag(true, false), then one flag ack and one approval. Every equation then holds,
     * so the result is true once all flags are set. With no traffic, all counters stay at 0 and
     * balance.
     */
    public boolean allAsAttended() {
        return inizializzato
           && caricato
           && salvato
           && chiuso
           && controllato
           && sincronizzato
           && aggiornato
           && committed
           && verificato
           && exportDone
           && finito
           && responseCount == requestCount
           && failedCount + successfulCount == requestCount
           && failureAckCount == failedCount
           && flaggedCount == failedCount
           && callCount == flagCount
           && flagAckCount == flagCount;
    }

    public void reset() {
        inizializzato = false;
        caricato = false;
        salvato = false;
        chiuso = false;
        controllato = false;
        sincronizzato = false;
        aggiornato = false;
        committed = false;
        exportDone = false;
        verificato = false;
        finito = false;
        requestCount = 0;
        responseCount = 0;
        failedCount = 0;
        successfulCount = 0;
        failureAckCount = 0;
        flagCount = 0;
        flaggedCount = 0;
        callCount = 0;
        flagAckCount = 0;
    }

}
