package MITI.bridges.alteryx.metadata.processing;

import MITI.messages.MIRModelBridge.BLIB;

/**
 * Measures one interval at a time; calling Start again starts a new interval, and End reports only
 * the most recent one.
 */
public class TimeWatcher 
{
	long startTime 	= 0;
	long endTime 	= 0;
	long spentTime 	= 0;
	
	public void Start() 
	{
		startTime = System.nanoTime();
	}
	public void End() 
	{
		endTime = System.nanoTime();
		// Converts nanoseconds to whole milliseconds by integer division, so 2,500,000 ns gives 2
		// and anything under 1 ms gives 0.
		spentTime = (endTime-startTime) / 1000000;
	}
	public void End(String ID) 
	{
		End();
		log(ID);
	}
	public void log(String ID) 
	{
		BLIB.DBG_DEBUG.log(ID + " in " + spentTime + " milisec");
	}
}
