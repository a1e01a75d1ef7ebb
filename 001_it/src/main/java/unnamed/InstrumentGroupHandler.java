/*
 * Callback contract with one handle overload for each message type; the overload is chosen by the
 * argument's static type at the call site.
 */
package unnamed;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

public interface InstrumentGroupHandler {

    void handle(SubmitMessageNotify response);

    void handle(InquireMessageNotify message);

    void handle(InquireMessageData message);
}
