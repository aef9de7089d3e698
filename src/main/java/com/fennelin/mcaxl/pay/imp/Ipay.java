package com.fennelin.mcaxl.pay.imp;

import android.app.Activity;

/**
 * Payment channel contract; every call takes the app id it acts on.
 */
public interface Ipay {
	public void init(Activity activity);
	
	public void buy(String appid);
	
	public String getName(String appid);
	
	public String getCode(String appid);
}
