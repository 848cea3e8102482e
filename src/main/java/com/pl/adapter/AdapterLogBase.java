package com.pl.adapter;

import fd.Logger;

import ed.ReflectUtil;

public abstract class AdapterLogBase {
	/**
	 * Does nothing unless Logger reports debug mode.
	 */
	public void logVersionName(String className, String version) {
		if (Logger.isDebug()) {
			ReflectUtil.logVersion(className, version);
		}
	}
}
