package unnamed;

/**
 * A price disseminator (market) as the price info tool's viewing class rows describe it:
 * GKDisseminator, GKDisseminatorDescription, GKDisseminatorType.
 */
public class DisseminatorInfo {

    private final String marketName;
    private final String description;
    private final int status;

    public DisseminatorInfo(String marketName, String description, int type) {
        this.marketName = marketName;
        this.description = description;
        this.status = type;
    }

    public String getMarketName() {
        return marketName;
    }

    /** The disseminator type (GKDisseminatorType). */
    public int getStatus() {
        return status;
    }

    public String toString() {
        return marketName + ' ' + description;
    }
}
