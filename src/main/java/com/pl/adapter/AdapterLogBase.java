/*
 * Logs an adapter's build version by reflection, only while debug logging is on.
 */
package com.pl.adapter;

import fd.Logger;

import ed.ReflectUtil;

public abstract class AdapterLogBase {
	public void logVersionName(String tag, String buildConfigClass) {
		if (Logger.isDebug()) {
			ReflectUtil.logVersion(tag, buildConfigClass);
		}
	}
}
