package com.dorvira.alsong.utils.bugs.json;

/**
 * Phone-payment request response. Its result echoes the fields that were sent with the request.
 */
public class BugsBuyPhoneRequestInfo extends BaseInfo{
	/*
	 * 
mode: 결제를 요청한 모드를 전달합니다.
msrl: 회원번호
userId: 사용자 계정
pssrl: 요금제 번호
commId: 상품 아이디. 요금제 정보 확인.
phoneId: 핸드폰 결제 수단 아이디
price: 결제 금액
approveNo: 승인 번호
sociaNo1: 주민번호 앞자리. 암호화 되어있고 사용자가 입력한 값이 없으면 NULL값을 전달
sociaNo2: 주민번호 뒷자리. 암호화 되어있고 사용자가 입력한 값이 없으면 NULL값을 전달
pNo1: 입력한 전화번호. 사용자가 입력한 값이 없으면 NULL값을 전달
pNo2: 입력한 전화번호. 사용자가 입력한 값이 없으면 NULL값을 전달
pNo3: 입력한 전화번호. 사용자가 입력한 값이 없으면 NULL값을 전달
email: 입력한 이메일. 사용자가 입력한 값이 없으면 NULL값을 전달
buyTp: 구매 방식, O:1회 구매, P:자동 갱신
orderId: 주문 번호.
rtCode: 에러 코드.
rtMsg: 에러 메세지. 
	 */


	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
	/**
	 * Every field except rtCode is a String, including price and msrl. Callers must convert these
	 * before doing arithmetic or comparisons.
	 */
	static public class Result{
		/*
		 * 
rtCode: 정상적으로 처리된 경우 1, 에러인 경우 0
 * rtMsg: 에러 메세지
 * msrl: 회원 번호
 * userId: 사용자 계정
 * mode: 결제를 요청한 모드를 전달합니다.
 * pssrl: 요금제 번호
 * commId: 상품 아이디. 요금제 정보 확인.
 * orderId: 주문 번호
 * phoneId: 핸드폰 결제 수단 아이디
 * price: 결제 금액
 * buyTp: 구매타입 O:1회 구매, P:자동 갱신
 * approveNo: 결제 승인 번호
 * sociaNo1: 주민번호 앞자리 암호화
 * sociaNo2: 주민번호 뒷자리 암호화
 * pNo1: 입력한 전화번호
 * pNo2: 입력한 전화번호
 * pNo3: 입력한 전화번호
 * email: 입력한 이메일
		 */
		
        private String rtMsg,mode,userId,pssrl,commId,orderId,phoneId,price,buyTp;
        /**
         * 1 when the request was processed, 0 on error. In the error case rtMsg carries the
         * message. This is the only int field, so it reads 0 when the key is absent.
         */
        private int rtCode;
        /**
         * sociaNo1 and sociaNo2 arrive encrypted. These two, pNo1 to pNo3 and email are null when
         * the user entered nothing, so check for null before use.
         */
        private String approveNo,sociaNo1,sociaNo2,pNo1,pNo2,pNo3,msrl,email;
		public String getApproveNo() {
			return approveNo;
		}
		public String getBuyTp() {
			// buyTp is "O" for a one-time purchase and "P" for automatic renewal.
			return buyTp;
		}
		public String getCommId() {
			return commId;
		}
		public String getEmail() {
			return email;
		}
		public String getMode() {
			return mode;
		}
		public String getMsrl() {
			return msrl;
		}
		public String getOrderId() {
			return orderId;
		}
		public String getPhoneId() {
			return phoneId;
		}
		public String getPrice() {
			return price;
		}
		public String getPssrl() {
			return pssrl;
		}
		public int getRtCode() {
			return rtCode;
		}
		public String getRtMsg() {
			return rtMsg;
		}
		public String getSociaNo1() {
			return sociaNo1;
		}
		public String getSociaNo2() {
			return sociaNo2;
		}
		public String getUserId() {
			return userId;
		}
		public String getpNo1() {
			return pNo1;
		}
		public String getpNo2() {
			return pNo2;
		}
		public String getpNo3() {
			return pNo3;
		}
		public void setApproveNo(String approveNo) {
			this.approveNo = approveNo;
		}
		public void setBuyTp(String buyTp) {
			this.buyTp = buyTp;
		}
		public void setCommId(String commId) {
			this.commId = commId;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public void setMode(String mode) {
			this.mode = mode;
		}
		public void setMsrl(String msrl) {
			this.msrl = msrl;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public void setPhoneId(String phoneId) {
			this.phoneId = phoneId;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public void setPssrl(String pssrl) {
			this.pssrl = pssrl;
		}
		public void setRtCode(int rtCode) {
			this.rtCode = rtCode;
		}
		public void setRtMsg(String rtMsg) {
			this.rtMsg = rtMsg;
		}
		public void setSociaNo1(String sociaNo1) {
			this.sociaNo1 = sociaNo1;
		}
		public void setSociaNo2(String sociaNo2) {
			this.sociaNo2 = sociaNo2;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public void setpNo1(String pNo1) {
			this.pNo1 = pNo1;
		}
		public void setpNo2(String pNo2) {
			this.pNo2 = pNo2;
		}
		public void setpNo3(String pNo3) {
			this.pNo3 = pNo3;
		}
        
        
	}
}
