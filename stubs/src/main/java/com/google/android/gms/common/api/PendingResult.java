// Stand-in for the Google Play Services pending result: the result is already there and is
// handed to the callback at once, on the caller's thread.
package com.google.android.gms.common.api;

public class PendingResult<R>
{
	private final R result;

	public PendingResult(R result)
	{
		this.result = result;
	}

	public void setResultCallback(ResultCallback<R> callback)
	{
		callback.onResult(result);
	}
}
