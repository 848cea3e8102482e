/*
 * Sends ad analytics events through the registered analytics service. SetPlatform stores the
 * platform string every event carries. AnaInit records a start time and logs an "init" event, and
 * AnaInitSuccess reports the time elapsed since then, so AnaInit must run first or the duration is
 * measured from zero. Analytics copies only non-empty fields into a pooled bundle, then logs and
 * recycles it.
 */
package com.pl.ad.data;

import com.pl.util.PLBundle;

import app.constants.EncodedStrings;

import fd.Logger;

import lc.ServiceRegistry;

import ed.StringUtils;
import ed.TimeUtils;

public class PLAdAnalytics
{
	private static String _platform;
	private static long mInitTime;

	public static void SetPlatform(String s)
	{
		_platform = s;
	}

	public static void AnaInit()
	{
		mInitTime = TimeUtils.currentTimeMillis();
		Analytics("init", "", "", "", "", -1, -1);
	}
	public static void AnaInitSuccess()
	{
		// Example: init at 10000 ms and success at 12500 ms gives 2500, reported as 2.5 seconds.
		long t = TimeUtils.currentTimeMillis() - mInitTime;
		Analytics(EncodedStrings.AD_TYPE_INIT_SUCCESS, "", "", "", "", -1, t);
	}

	public static void Analytics(String type, String id, String network, String price, String reason, double value, long duration)
	{
		// Both checks only warn; the event is still built and sent.
		if (StringUtils.isEmpty(_platform)) {
			Logger.warn("pl_ad", "platform is null");
		}
		String EventName = EncodedStrings.EVENT_AD;
		if (type==null) {
			Logger.warn("pl_ad", "ad type is null");
		}
		PLBundle bundle = PLBundle.obtain(EncodedStrings.KEY_PLATFORM, _platform);
		bundle.eventName = EventName;
		bundle.putString(EncodedStrings.KEY_AD_TYPE, type);
		if (!StringUtils.isEmpty(id))
			bundle.putString(EncodedStrings.KEY_AD_ID, id);
		if (!StringUtils.isEmpty(network))
			bundle.putString(EncodedStrings.KEY_NETWORK, network);
		if (!StringUtils.isEmpty(price))
			bundle.putString(EncodedStrings.KEY_PRICE, price);
		if (!StringUtils.isEmpty(reason))
			bundle.putString(EncodedStrings.KEY_REASON, reason);
		// duration is given in milliseconds and reported in seconds
		if (duration>=0)
			bundle.putDouble(EncodedStrings.KEY_DURATION, duration/(double)1000);
		// The -1 passed by the init calls, and 0, are left out of the event.
		if (value>0)
			bundle.putDouble("value", value);
		if (ServiceRegistry.analytics() != null) {
			ServiceRegistry.analytics().logEvent(EventName, bundle);
		}
		bundle.recycle();
	}
}
