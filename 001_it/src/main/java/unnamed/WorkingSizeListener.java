package unnamed;

import java.util.Map;

/**
 * Follows the user's own orders on an instrument's side ("0" bid, "1" ask): each price's working
 * size, and the remaining and executed sizes.
 */
public interface WorkingSizeListener {

    void onWorkingSizeChanged(String instrumentID, String market, String side, Map workingSizes);

    void updateOwnExeSize(String instrumentID, String market, String side, Double size);

    void updateOwnRemSize(String instrumentID, String market, String side, Double size);
}
