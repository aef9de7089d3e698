/*
 * Holds the four string fields of a payment reply behind plain getters and setters. Nothing is
 * validated or copied, so each getter gives null until its setter runs, and the parser decides
 * which fields get set.
 */
package com.android.essdk.eyou.response;

/**
 * 支付返回内容, filled by ResponseParser.
 */
public class ResponseData {
	private String content;
	private String mobileImsi;
	private String resultCode;
	private String sendMobile;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMobileImsi() {
		return mobileImsi;
	}

	public void setMobileImsi(String mobileImsi) {
		this.mobileImsi = mobileImsi;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getSendMobile() {
		return sendMobile;
	}

	public void setSendMobile(String sendMobile) {
		this.sendMobile = sendMobile;
	}
}
