/*
 * Records each game start time and reports it to a stats server. init stores the context and ids,
 * reloads unsent start times saved as JSON in the GameInfo preferences, adds the current time and
 * saves the list. If the network is up, uploadStartData sends one GET per time with MD5-hashed
 * channel, IMEI, MAC and IMSI values, then clears and saves the list. Times recorded offline stay
 * stored until a later init finds a connection. init must run first, since the preference and
 * device helpers use mContext.
 */
package com.fennelin.game.datamanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EGameManager {
	private static EGameManager mInstance = null;
	private Context mContext = null;
	private String mGameId = null;
	private String mChannelId = null;
	/**
	 * Start times as yyyyMMddHHmmss strings not yet sent, kept in step with the GameStartSLog
	 * preference by saveData.
	 */
	private ArrayList<String> loginArr = new ArrayList<String>();
	
	public static EGameManager instance() {
		if (mInstance == null) {
			mInstance = new EGameManager();
		}
		return mInstance;
	}

	public void init(Context context, String gameid, String channelid) {
		mContext = context;
		mGameId = gameid;
		mChannelId = channelid;
		
		// restore login times that have not been uploaded yet
		SharedPreferences sp = mContext.getSharedPreferences("GameInfo", Context.MODE_PRIVATE);
		String jsonData = sp.getString("GameStartSLog","");
		// An empty string is the default for a missing key and means nothing was stored; otherwise
		// the text is read as {"LoginTimes":[...]}, and a parse error keeps any entries added
		// before it.
		if(jsonData != null && jsonData.equals("") == false){
			try {
				JSONTokener jsonParser = new JSONTokener(jsonData);
				JSONObject json = (JSONObject) jsonParser.nextValue();
				JSONArray jsonArray = json.getJSONArray("LoginTimes");
				for (int i = 0; i < jsonArray.length(); i++) {
					String log = (String) jsonArray.get(i);
					loginArr.add(log);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Added even if restoring failed, so the current start is always counted.
		loginArr.add(getCurTime());
		
		// Saved before any upload, so this start survives if there is no connection.
		saveData();
		
		if (EGameUtil.isNetConnect(mContext)) {
			uploadStartData();
		}
	}
	
	private void saveData(){
		SharedPreferences sp = mContext.getSharedPreferences("GameInfo", Context.MODE_PRIVATE);
		try {

			JSONObject json = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			// The whole list is rewritten each time, replacing the previous stored value.
			for(String loginTime : loginArr){
				jsonArray.put(loginTime);
			}
			
			json.put("LoginTimes", jsonArray);

			SharedPreferences.Editor editor = sp.edit();
			editor.putString("GameStartSLog", json.toString());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getCurTime() {
		// Fourteen digits from year down to second, matching the t parameter the server receives.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	private void uploadStartData() {
		for(String loginTime : loginArr){
			String channelIdMd5 = getMD5Str(mChannelId);
			// A failed hash falls back to the raw channel id, unlike the device values, which fall
			// back to "0".
			channelIdMd5 = channelIdMd5==null?mChannelId:channelIdMd5;
			
			String dataStr = String.format("%s?mdj=%s&g=%s&a=%s&q=%s&s=%s&m=%s&t=%s&i=%s",
					EGameConfig.UPLOAD_URL,EGameConfig.SINGLE_GAME_LOG,mGameId,EGameConfig.START_LOG,
					channelIdMd5,getImeiMd5(),getMacMd5(),loginTime,getImsiMd5());
			uploadData(dataStr);
		}
		// Cleared as soon as the threads are started, without waiting for their results, so a
		// failed send is not retried.
		loginArr.clear();
		saveData();
	}

	private String getImsiMd5() {
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		String md5 = getMD5Str(imsi);
		md5 = md5 == null ? "0" : md5;
		return md5;
	}

	private String getImeiMd5() {
		String imeiStr = EGameUtil.getImei(mContext);
		String md5 = getMD5Str(imeiStr);

		md5 = md5 == null ? "0" : md5;
		return md5;
	}

	private String getMacMd5() {
		String macStr = EGameUtil.getMacAddress(mContext);
		String md5 = getMD5Str(macStr);

		md5 = md5 == null ? "0" : md5;
		return md5;
	}

	private void uploadData(String dataStr) {
		new CustomHttpThread(dataStr).start();
	}

	/**
	 * Returns 32 lowercase hex digits, or null if hashing throws, for example on null input at
	 * getBytes.
	 */
	private String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(str.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		byte[] byteArray = messageDigest.digest();

		StringBuilder md5StrBuff = new StringBuilder(byteArray.length * 2);

		for (int i = 0; i < byteArray.length; i++) {
			// Bytes below 16 get a leading zero so each byte takes two digits, e.g. 0x0a becomes
			// "0a" rather than "a".
			if ((byteArray[i] & 0xFF) < 16) {

				md5StrBuff.append("0");
			}

			md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));

		}

		Log.d(EGameConfig.EGAME_TAG, "deviceid:"+md5StrBuff.toString());
		return md5StrBuff.toString();
	}
}
