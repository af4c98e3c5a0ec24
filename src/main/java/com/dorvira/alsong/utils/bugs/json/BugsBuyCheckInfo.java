package com.dorvira.alsong.utils.bugs.json;

/**
 * Purchase-check response. The check outcome lives in result.code and result.msg, separate from
 * the envelope's ret_code.
 */
public class BugsBuyCheckInfo extends BaseInfo{
	/*
	 * "result": 
		{
		   "code":"P",                        // 구매 체크 코드
		   "msg":"OK",                        // 구매 체크 메시지
		   "vatPrice":83,                     // 곡 가격
		   "userCash":96545,                  // 보유 캐쉬
		   "alreadyBuyCnt":0,                 // 총 구매 회수
		   "payCash":83,                      // 구매 캐쉬 (보유 캐쉬가 구매에 필요한 캐쉬보다 작은 경우 0)
		   "productName":"STR_M320",          // 상품명
		   "useCouponCnt":0,                  // 쿠폰 사용 회수
		},
		"ret_msg": "OK",
		"ret_code": 0
	 */
	Result result;

	/**
	 * Null until setResult is called.
	 */
	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
	/**
	 * Field names match the keys inside "result". Numeric fields are plain ints and stay 0 when a
	 * key is absent.
	 */
	static public class Result{
		private String code,msg,productName;
		/**
		 * payCash equals the needed cash only when userCash covers it. With vatPrice 83 and
		 * userCash 96545, payCash is 83. If userCash were 50, payCash would be 0.
		 */
		private int vatPrice,userCash,alreadyBuyCnt,payCash,useCouponCnt;
		public int getAlreadyBuyCnt() {
			return alreadyBuyCnt;
		}
		public String getCode() {
			return code;
		}
		public String getMsg() {
			return msg;
		}
		public int getPayCash() {
			return payCash;
		}
		public String getProductName() {
			return productName;
		}
		public int getUseCouponCnt() {
			return useCouponCnt;
		}
		public int getUserCash() {
			return userCash;
		}
		public int getVatPrice() {
			return vatPrice;
		}
		public void setAlreadyBuyCnt(int alreadyBuyCnt) {
			this.alreadyBuyCnt = alreadyBuyCnt;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		public void setPayCash(int payCash) {
			this.payCash = payCash;
		}
		public void setProductName(String productName) {
			this.productName = productName;
		}
		public void setUseCouponCnt(int useCouponCnt) {
			this.useCouponCnt = useCouponCnt;
		}
		public void setUserCash(int userCash) {
			this.userCash = userCash;
		}
		public void setVatPrice(int vatPrice) {
			this.vatPrice = vatPrice;
		}
	}
}
