/*
 * Stand-in for the Smaato ad SDK (not served by any registry): only what the app calls.
 * An ad service is not rebuilt: the banner stays empty, and loading one tells the
 * listeners that no ad was received. It may be inflated in RemoteViews, since the home-screen
 * widget's views are built on the same layout as the main screen.
 */
package com.smaato.SOMA;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

@RemoteViews.RemoteView
public class SOMABanner extends View implements AdDownloader {

	public enum AnimationType { FADE_IN_ANIMATION }

	private final List<AdListener> listeners = new ArrayList<AdListener>();

	public SOMABanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad ever comes, so the empty banner takes no room above the weather. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	public void addAdListener(AdListener listener) {
		listeners.add(listener);
	}

	public void asyncLoadNewBanner() {
		for (AdListener listener : listeners) {
			listener.onFailedToReceiveAd(this, ErrorCode.NO_AD_AVAILABLE);
		}
	}

	public void setSOMABackgroundColor(int color) {
		setBackgroundColor(color);
	}

	public void setMediaType(MediaType type) {
	}

	public void setAdSpaceId(long adSpaceId) {
	}

	public void setPublisherId(long publisherId) {
	}

	public void setKeywordList(String keywords) {
	}

	public void setSearchQuery(String query) {
	}

	public void setLocationUpdateEnabled(boolean enabled) {
	}

	public void setLocation(double latitude, double longitude) {
	}

	public void setTimerFQ(int seconds) {
	}

	public void setAutoRefresh(boolean autoRefresh) {
	}

	public void setAnimationType(AnimationType type) {
	}
}
