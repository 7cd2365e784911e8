/*
 * Contract for one unit of work whose effect happens when process() is invoked.
 */
package com.brilalio.Helpers.Task;

public interface GameTask
{
	public void process();
}
