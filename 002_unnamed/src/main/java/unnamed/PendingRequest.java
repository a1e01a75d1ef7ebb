/*
 * Plain data holder pairing a server name with a user name.
 */
package unnamed;

class PendingRequest {
    public String server;
    public String userName;
}
