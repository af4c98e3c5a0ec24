/*
 * Holds the status part shared by the response envelopes that the info classes extend: a numeric
 * ret_code and two message strings. The nested result object is left to each subclass.
 */
package com.dorvira.alsong.utils.bugs.json;

public class BaseInfo {
	/*
	{
		"ret_code": 2000,
		“ret_msg”: “OK”,
		“ret_detail_msg”: “로그인 되었습니다” - 리턴 코드에 대한 상세 설명
		“result”: { ... }
	}
	 */
	private int ret_code;
	private String ret_msg;
	private String ret_detail_msg;
	
	/**
	 * Stays 0 if no value was ever set, which the sample's 2000 OK code never produces.
	 */
	public int getRet_code() {
		return ret_code;
	}
	public String getRet_detail_msg() {
		return ret_detail_msg;
	}
	public String getRet_msg() {
		return ret_msg;
	}
	public void setRet_code(int ret_code) {
		this.ret_code = ret_code;
	}
	public void setRet_detail_msg(String ret_detail_msg) {
		this.ret_detail_msg = ret_detail_msg;
	}
	public void setRet_msg(String ret_msg) {
		this.ret_msg = ret_msg;
	}
	
	
	
	
}
