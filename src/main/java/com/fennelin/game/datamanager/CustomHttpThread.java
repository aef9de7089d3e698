/*
 * Background thread that sends one HTTP GET to the URL it was given and only logs whether the
 * server answered 200. The response body is ignored, and any exception is printed rather than
 * passed to the caller.
 */
package com.fennelin.game.datamanager;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CustomHttpThread extends Thread
{
	private String mUrl = null;

	public CustomHttpThread(String url)
	{
		mUrl = url;
	}

	/**
	 * Runs on the new thread once start() is called, so the blocking request stays off the
	 * caller's thread.
	 */
	public void run()
	{
		try
		{
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(mUrl);
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				Log.d(EGameConfig.EGAME_TAG, "send http success" + mUrl);
			} else
			{
				Log.d(EGameConfig.EGAME_TAG, "send http failed" + mUrl);
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
}
