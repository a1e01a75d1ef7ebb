/*
 * Stand-in for the licence contract of the outside chart bean library (not served by any registry):
 * it marks a bean that runs under a licence, whose credentials a LicenceServerInterface checks.
 */
package com.ixrilio.bean;

public interface LicenceInterface
{
}
