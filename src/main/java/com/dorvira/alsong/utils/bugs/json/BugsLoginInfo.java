package com.dorvira.alsong.utils.bugs.json;

/**
 * Login response. Besides coninfo and msrl it carries the same rights block that BugsRightInfo
 * returns.
 */
public class BugsLoginInfo extends BaseInfo{

	/*
	 * {
	"ret_msg": "OK",
	"ret_code": 2000,
	"result": {
		"coninfo": "<coninfo>",
		"right": {
			"product": {
				"date_end": 1391791635,
				"date_begin": 1355596145,
				"name": "전체요금제(EN)",
				"autopay":true,
				"date_expire": 1388594827
			},
			"protect": {
				"adult": false,
				"name_check": true
			},
			"stream": {
				"date_end": 0, 
				"date_begin": 0, 	
				"is_limit": false,
				"is_premium": false,
				“is_mobile_platform”: false
			}
		},
		"msrl": "<msrl>"
	}
	}
	 */

	private Result result;
	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public static class Result{
		private String coninfo,msrl;
		/**
		 * Reuses BugsRightInfo.Result, so product, protect and stream are read the same way as in
		 * the rights response.
		 */
		private BugsRightInfo.Result right;
		public String getConinfo() {
			return coninfo;
		}
		public String getMsrl() {
			return msrl;
		}
		public BugsRightInfo.Result getRight() {
			return right;
		}
		public void setConinfo(String coninfo) {
			this.coninfo = coninfo;
		}
		public void setMsrl(String msrl) {
			this.msrl = msrl;
		}
		public void setRight(BugsRightInfo.Result right) {
			this.right = right;
		}
		
		
		
	}
}
