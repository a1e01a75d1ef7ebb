package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

/**
 * The Class InfoAvailability is a tool to check if all the desired data have
 * been received.
 * 
 */
public class InfoAvailability {
    /** The loaded flag, which indicates if the information have been loaded */
    private boolean loaded = false;
    /** The ready flag, which indicates if the infos have been requested */
    private boolean ready = false;
    /** The total amount of info requested */
    private int total = 0;
    /** The negative amount of info received. */
    private int negative = 0;
    /** The positive amount of info received. */
    private int positive = 0;
    /** The amount of confirms received after the object has been set as ready. */
    private int confirms = 0;
    /** The amount of wrong confirms received after the object has been set as ready. */
    private int notConfirmed = 0;
    /** The amount of full notifications received after the object has been set as ready. */
    private int fullNotifies = 0;

    /**
     * Instantiates a new info availability object.
     * 
     */
    public InfoAvailability() {
	// do nothing
    }

    /**
     * Sets the loaded flag.
     */
    public void setLoaded() {
	// Part of the condition in isComplete; reset clears it again.
	loaded = true;
    }

    /**
     * Sets the ready flag.
     */
    public void setReady() {
	ready = true;
    }

    /**
     * Increments the total number of expected information.
     */
    public void incrementTotal() {
	// Call once per piece of information requested; isComplete needs positive plus negative to
	// equal this count.
	total++;
    }

    /**
     * Increases the positive or negative info number.
     * 
     * @param isOk If true, the positive info number is incremented,
     * if false, the negative info number is incremented.
     */
    public void countResult(boolean isOk) {
	// Each result counts toward total exactly once, whether it is positive or negative.
	if (isOk) {
	    positive++;
	} else {
	    negative++;
	}
    }

    /**
     * Increases the number of confirms received.
     */
    public void incrementConfirmed() {
	confirms++;
    }

    /**
     * Notify the confirm status arrived after the notify.
     * 
     * @param isOk
     *                True if the result arrived
     * @param hasConfirm
     *                false to count a missing confirm
     */
    public void countOutcome(boolean isOk, boolean hasConfirm) {
	// The notConfirmed count is recorded but not consulted by isComplete.
	if (!hasConfirm) {
	    notConfirmed++;
	}
	if (isOk) {
	    // Only negative results are expected to be followed by a confirm and a full notification.
	    fullNotifies++;
	}
    }

    /**
     * Returns true if all the necessary information is loaded.
     * 
     * @return true if the info are loaded.
     */
    public boolean isComplete() {
	// Completion example: with total = 3, positive = 2 and negative = 1, one confirm and one full
	// notify are still needed. Any extra confirms or notifies also keep this false, because the
	// test is for exact equality.
	if (loaded && ready && negative + positive == total
		&& confirms == negative
		&& fullNotifies == negative) {
	    return true;
	}
	return false;
    }

    /**
     * Resets all the flags.
     */
    public void reset() {
	// Returns every counter and flag to its initial value so the object can be reused for a new
	// round of requests.
	loaded = false;
	ready = false;
	total = 0;
	negative = 0;
	positive = 0;
	confirms = 0;
	notConfirmed = 0;
	fullNotifies = 0;
    }

}
