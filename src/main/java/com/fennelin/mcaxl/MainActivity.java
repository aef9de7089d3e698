package com.fennelin.mcaxl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.fennelin.game.datamanager.EGameManager;
import com.fennelin.mcaxl.utils.JniUtil;
import com.fennelin.stat.common.CommonUtil;

/**
 * 游戏启动界面: keeps itself as the context that JniUtil uses, sends the start statistics and hands
 * the channel id to the native engine.
 */
public class MainActivity extends Activity {
	private static Context context;

	public static Context getContext() {
		return context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		EGameManager.instance().init(this, CommonUtil.getAppId(this), CommonUtil.getCid(this));
		JniUtil.initUmengChannel(CommonUtil.getCid(this));
	}
}
