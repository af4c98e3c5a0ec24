package com.dorvira.alsong.utils.bugs.json;

/**
 * 핸드폰 결제 승인 하기.
 */
public class BugsBuyPhoneApproveInfo extends BaseInfo{
	/*
	 * 핸드폰 결제 승인 하기. Response:
{
    "result" : {
       "mode" : "CP-Test",
       "msrl" : ...,
       "userId" : ...,
       "rtMsg" : "성공적으로 완료되었습니다.",
       "rtCode" : 1
    },
    "ret_code" : 2000,
    "ret_msg" : "OK",
    "ret_detail_msg" : null
}
rtCode: 0:에러. 1:승인 완료.
rtMsg: 에러 메세지.
	 * */


	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
	/**
	 * rtCode 1 means the phone payment was approved and 0 means an error, with rtMsg holding the
	 * message. An envelope ret_code of 2000 with rtCode 0 is still a failed approval.
	 */
	static public class Result{
		private String mode, userId, rtMsg;
		/**
		 * msrl is an int here, but a String in the login and phone-request results.
		 */
		private int msrl, rtCode;
		public String getMode() {
			return mode;
		}
		public int getMsrl() {
			return msrl;
		}
		public int getRtCode() {
			return rtCode;
		}
		public String getRtMsg() {
			return rtMsg;
		}
		public String getUserId() {
			return userId;
		}
		public void setMode(String mode) {
			this.mode = mode;
		}
		public void setMsrl(int msrl) {
			this.msrl = msrl;
		}
		public void setRtCode(int rtCode) {
			this.rtCode = rtCode;
		}
		public void setRtMsg(String rtMsg) {
			this.rtMsg = rtMsg;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		
	}
}
