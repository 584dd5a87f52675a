/*
 * Stand-in for the Smaato ad SDK (not served by any registry): only what the app calls.
 */
package com.smaato.SOMA;

public interface AdListener {

	void onFailedToReceiveAd(AdDownloader downloader, ErrorCode errorCode);

	void onReceiveAd(AdDownloader downloader, SOMAReceivedBanner banner);
}
