/*
 * Times code with System.nanoTime, either through 40 static slots indexed by ID or per instance.
 * Start increments a call count, and Stop or Stop_ms adds the interval in seconds to a running
 * total.
 */
package com.ixrotec.dcsapi.util;

public class CTimeCounterHelper
{
	/**
	 * Dividing nanoseconds by this gives milliseconds; ___SECOND____ gives seconds.
	 */
	final static int _MilliSECOND_ = 1000000;
	final static int ___SECOND____ = (1000000 * 1000);

	double startTime = 0;
	double endTime = 0;
	
	double gap = 0.0;
	boolean bEnable = false;

	int counter = 0;		// 횟수
	double fTotal_Time = 0.0;		// 시간(초)

	static double[] static_st = new double[40];
	static double[] static_ed = new double[40];

	/**
	 * Returns the start time in milliseconds, or -1.0 for an ID past the slot count.
	 */
	public static double staticStart(int nID)
	{
		if(nID >= static_st.length)
			return -1.0;

		static_st[nID] = (double)System.nanoTime();
		return (static_st[nID] / (_MilliSECOND_));
	}

	public static double staticStop(int nID)
	{
		if(nID >= static_st.length)
			return -1.0;

		static_ed[nID] = (double)System.nanoTime();
		return ((static_ed[nID] - static_st[nID])/ _MilliSECOND_);
	}

	public void Start()
	{
		counter++;
		startTime = (double)System.nanoTime();
	}

	public double Stop()
	{
		endTime = (double)System.nanoTime();

		gap = endTime - startTime-0.0;
		fTotal_Time = fTotal_Time + (gap / ___SECOND____);

		return (gap / ___SECOND____);
	}

	/**
	 * Adds seconds to the total like Stop but returns milliseconds.
	 */
	public double Stop_ms()
	{
		endTime = (double)System.nanoTime();

		gap = endTime - startTime-0.0;
		fTotal_Time = fTotal_Time + (gap / ___SECOND____);

		return (gap / _MilliSECOND_);
	}

	public void Save(String strSub)
	{
	}
}
