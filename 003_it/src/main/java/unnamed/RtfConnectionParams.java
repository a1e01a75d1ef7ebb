package unnamed;

/**
 * One RTF connection of the firm (admin tool's settings): address, port, link identifier and
 * priority ("1" primary, "2" backup).
 */
public class RtfConnectionParams {

    private final String ip;
    private final String port;
    private final String linkIdentifier;
    private final String priority;

    public RtfConnectionParams(String ip, String port, String linkIdentifier, String priority) {
        this.ip = ip;
        this.port = port;
        this.linkIdentifier = linkIdentifier;
        this.priority = priority;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getLinkIdentifier() {
        return linkIdentifier;
    }

    public String getPriority() {
        return priority;
    }
}
