/*
 * Empty package-private class with no members and no behavior.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

class ThrottlingStub {
}
