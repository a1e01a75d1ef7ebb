/*
 * Stand-in for the licence server contract of the outside chart bean library (not served by any
 * registry). No licence server is available: this stand-in refuses every check.
 */
package com.ixrilio.bean;

public interface LicenceServerInterface
{
    /** Whether the credentials may run the bean: always refused. */
    default boolean checkLicence(String credentials)
    {
        return false;
    }
}
