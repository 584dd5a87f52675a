/*
 * Stand-in for the Smaato ad SDK (not served by any registry): only what the app calls.
 * No ad is ever received, so nothing makes one.
 */
package com.smaato.SOMA;

public class SOMAReceivedBanner {
}
