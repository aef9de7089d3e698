/*
 * Turns a JSON payment response into a ResponseData holding its content, mobileImsi, resultCode
 * and sendMobile values, or returns null for null or unparseable input.
 */
package com.android.essdk.eyou.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 支付返回内容的解析工具
 */
public class ResponseParser {
	/**
	 * 把返回的String 数据，解析给构造成一个<code>ResponseData </code>对象
	 * 
	 * @param response
	 * @return ResponseData
	 */
	public static ResponseData parse(String response) {
		ResponseData responseData = null;
		if (null != response) {
			try {
				JSONObject object = new JSONObject(response);

				// Created only after the text parses, so a missing key throws after this and
				// returns an object filled only up to that key.
				responseData = new ResponseData();

				responseData.setContent(object.getString("content"));

				responseData.setMobileImsi(object
						.getString("mobileImsi"));

				responseData.setResultCode(object
						.getString("resultCode"));

				responseData.setSendMobile(object
						.getString("sendMobile"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return responseData;
	}

}
