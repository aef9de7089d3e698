package com.fennelin.game.datamanager;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends one GET to the given URL on its own thread. The outcome is only logged, with no retry or
 * callback, and exceptions are printed.
 */
public class CustomHttpThread extends Thread
{
	private String mHttpInfo = null;

	public CustomHttpThread(String http)
	{
		mHttpInfo = http;
	}

	public void run()
	{
		try
		{
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(mHttpInfo);
			HttpResponse response;
			response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				Log.d(EGameConfig.EGAME_TAG, "send http success" + mHttpInfo);
			} else
			{
				Log.d(EGameConfig.EGAME_TAG, "send http failed" + mHttpInfo);
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
}
