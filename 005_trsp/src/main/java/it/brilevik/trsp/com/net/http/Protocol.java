/*
 * Holds the shared packet constants of the HTTP transport. The PckString tokens are session
 * control messages such as disconnect, reconnect, ack and balance, together with admin opcodes
 * such as version, threads, history and the balancer commands. There are also single shared
 * instances of the keep-alive, sequence-control and chain-end objects. ConnectionCheck sends
 * CONNECTIONCHK as the opcode, with ADM_USER and ADM_PASSWORD as credentials, through
 * Admin.urlRequest.
 */
package it.brilevik.trsp.com.net.http;

import it.brilevik.trsp.common.ChainEnd;
import it.brilevik.trsp.common.KAlive;
import it.brilevik.trsp.common.SeqCtrl;
import it.brilevik.trsp.pack.inst.PckString;

public class Protocol {

    public final static PckString DISCONNECT = new PckString("disconnect");

    public final static PckString RECONNECT = new PckString("reconnect");

    public static final PckString NOTEXIST = new PckString("notexist");

    public static final PckString EXPIRED = new PckString("expired");

    public static final PckString ACK = new PckString("ack");

    public static final PckString BALANCE = new PckString("balance");

    public static final PckString TNX = new PckString("tnx");

    public static final KAlive KEEPALIVE = new KAlive();

    /**
     * The sequence number -1 marks a sequence-control value that has not been set.
     */
    public static final SeqCtrl SEQCTRL_UNDEFINED = new SeqCtrl(-1);

    public static final ChainEnd CHAIN_END = new ChainEnd();

    /**
     * Carries the same text as the ADM opcode below, so the two tokens are equal in content.
     */
    public final static PckString ADM_USER = new PckString("adm");

    public final static PckString ADM_PASSWORD = new PckString("<ADM_PASSWORD>");

    /**
     * Admin opcode.
     */
    public static final PckString ADM = new PckString("adm");

    public static final PckString VERSION = new PckString("version");

    public static final PckString CONFIGURATION = new PckString("cfg");

    public static final PckString WEBAPPS = new PckString("webapps");

    public static final PckString CLIENTS = new PckString("clients");

    public static final PckString KILL = new PckString("kill");

    public static final PckString THREADS = new PckString("threads");

    public static final PckString BALANCERSTATUS = new PckString("balancerstatus");

    public static final PckString BALANCERRELOAD = new PckString("balancerreload");

    public static final PckString BALANCERRESET = new PckString("balancerreset");

    public static final PckString BALANCERURL = new PckString("balancerurl");

    public static final PckString HISTORY = new PckString("history");

    public static final PckString HISTORY_CLEAR = new PckString("history.clear");

    public static final PckString UPLAY = new PckString("uplayinfo");

    /**
     * Opcode of the connectivity test request issued by ConnectionCheck.
     */
    public static final PckString CONNECTIONCHK = new PckString("connectionchk");
}
