package com.fennelin.mcaxl.pay.imp;

import android.app.Activity;

/**
 * Payment channel contract; buy and getCode take an item name, getName takes a fee code.
 */
public interface Ipay {
	public void init(Activity activity);
	
	public void buy(String name);
	
	public String getName(String code);
	
	public String getCode(String name);
}
