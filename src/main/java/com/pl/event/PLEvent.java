/*
 * Carries an event between modules: a name or a channel, an action string, and an ordered list of
 * payload values that typed getters read back by position. The resetData overloads and clean
 * overwrite the same instance in place, so one object can be refilled and reused. An index past
 * the end gives false, zero, null or an empty string rather than an exception.
 */
package com.pl.event;

import com.pl.util.PLBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mc.ChannelType;

import org.json.JSONObject;

import base.BaseEvent;

public class PLEvent extends BaseEvent
{
	/**
	 * Payload in insertion order; getters read it by index, so producer and consumer must agree on
	 * what sits at each position.
	 */
	private final List<Object> mList = new ArrayList<Object>();

	public String mEventName;
	public ChannelType mEventTrack;
	public String mEventAction;

	public PLEvent()
	{

	}

	public PLEvent(String type, String action)
	{
		mEventName = type;
		mEventAction = action;
	}

	/**
	 * Sets only the channel and leaves mEventName null, so code that compares mEventName needs one
	 * of the String constructors.
	 */
	public PLEvent(ChannelType type, String action)
	{
		mEventTrack = type;
		mEventAction = action;
	}

	public PLEvent(String type, String action, Object... object)
	{
		mEventName = type;
		mEventAction = action;
		// A null array leaves the payload empty, but null elements inside a non-null array are
		// kept and each takes up a position.
		if (object != null)
		{
			mList.addAll(Arrays.asList(object));
		}
	}

	public void clean()
	{
		mEventName = null;
		mEventTrack = null;
		mEventAction = null;
		mList.clear();
	}

	public boolean getBool(int i)
	{
		if (mList.size() > i)
		{
			return (Boolean) mList.get(i);
		}
		return false;
	}

	public int getCount()
	{
		return mList.size();
	}

	public double getDouble(int i)
	{
		if (mList.size() > i)
		{
			if (mList.get(i) != null)
			{
				return (Double) mList.get(i);
			}
		}
		return 0;
	}

	public int getInt()
	{
		return getInt(0);
	}

	/**
	 * The entry must be exactly an Integer; a Long or Double stored at that position throws
	 * ClassCastException instead of converting.
	 */
	public int getInt(int i)
	{
		if (mList.size() > i)
		{
			if (mList.get(i) != null)
			{
				return (Integer) mList.get(i);
			}
		}
		return 0;
	}

	public long getLong(int i)
	{
		if (mList.size() > i)
		{
			if (mList.get(i) != null)
			{
				return (Long) mList.get(i);
			}
		}
		return 0;
	}

	public Object getObject()
	{
		return getObject(0);
	}

	public Object getObject(int i)
	{
		if (mList.size() > i)
		{
			return mList.get(i);
		}
		return null;
	}

	public String getString()
	{
		return getString(0);
	}

	/**
	 * An index past the end or a null entry gives an empty string. Any payload type is turned into
	 * text through toString.
	 */
	public String getString(int i)
	{
		if (mList.size() > i && mList.get(i) != null)
		{
			return mList.get(i).toString();
		}
		return "";
	}

	/**
	 * Replaces any earlier payload with a single entry, even a null one, which still counts toward
	 * getCount.
	 */
	public void resetData(String eventType, String action, Object o)
	{
		mEventName = eventType;
		mEventAction = action;

		mList.clear();
		mList.add(o);
	}

	public void resetData(String eventType, String action, String key, PLBundle plBundle)
	{
		mEventName = eventType;
		mEventAction = action;

		mList.clear();
		mList.add(key);
		mList.add(plBundle);
	}

	public void resetData(String eventType, String action, String key, JSONObject jsonObject)
	{
		mEventName = eventType;
		mEventAction = action;

		mList.clear();
		mList.add(key);
		mList.add(jsonObject);
	}

	/**
	 * Null arguments are skipped, so later values move down: resetData(t, a, null, "x", null, 5)
	 * stores two entries, getString(0) gives "x" and getInt(1) gives 5.
	 */
	public void resetData(String eventType, String action, Object o, Object o1, Object o2, Object o3)
	{
		mEventName = eventType;
		mEventAction = action;

		mList.clear();
		if (o != null)
		{
			mList.add(o);
		}
		if (o1 != null)
		{
			mList.add(o1);
		}
		if (o2 != null)
		{
			mList.add(o2);
		}
		if (o3 != null)
		{
			mList.add(o3);
		}
	}

	/**
	 * Works like the String overload but sets mEventTrack and leaves mEventName as it was.
	 */
	public void resetData(ChannelType eventType, String action, Object o, Object o1, Object o2, Object o3)
	{
		mEventTrack = eventType;
		mEventAction = action;

		mList.clear();
		if (o != null)
		{
			mList.add(o);
		}
		if (o1 != null)
		{
			mList.add(o1);
		}
		if (o2 != null)
		{
			mList.add(o2);
		}
		if (o3 != null)
		{
			mList.add(o3);
		}
	}
}
