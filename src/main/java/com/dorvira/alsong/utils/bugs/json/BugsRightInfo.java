package com.dorvira.alsong.utils.bugs.json;

/**
 * Rights response: pass (product), verification state (protect) and streaming state (stream). Any
 * of the three is null when absent.
 */
public class BugsRightInfo extends BaseInfo{
	/*
	 * 
	{
	“ret_msg”: “OK”,
	“ret_code”: 2000,
	“result”: {
		“product”: {
				“date_end”: 1391410613,
				“autopay”: true,
				“date_begin”: 1355215143,
				“name”: “전체요금제(EN)”,
				“date_expire”: 1388594827
			},
			“protect”: {
				“adult”: false,
				“name_check”: false
			},
			“stream”: {
				“date_end”: 0,            // 전체 스트리밍 서비스 만료 날짜 (상품 코드 ST 이외에 PB, MB 상품 가입자는 서비스 이용 불가 이므로 코드에서 필터링 필요)
				"date_begin": 0, 
				"is_premium": false,
				"is_limit": false,
				“is_mobile_platform”: false
			}
		}
	}
	                   이용권이 만료되지 않았다면 “autopay”값은 항상 true
	date_begin, date_expire: 구매일자, 만료일자                                                                         
	protect.adult : 성인인증 상태  protect.name_check : 실명확인 상태
	stream.is_premium: HD 프리미엄 서비스 가입 여부  stream.is_limit: 과금실패 유저 여부
	stream.is_mobile_platform값이 false 경우 PC WEB에서만 재생 가능
	 */
	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
	static public class Result{
		private Product product;
		private Protect protect;
		private Stream stream;
		public Product getProduct() {
			return product;
		}
		public Protect getProtect() {
			return protect;
		}
		public Stream getStream() {
			return stream;
		}
		public void setProduct(Product product) {
			this.product = product;
		}
		public void setProtect(Protect protect) {
			this.protect = protect;
		}
		public void setStream(Stream stream) {
			this.stream = stream;
		}
		
		/**
		 * date_begin and date_expire are the purchase and expiry dates. autopay stays true as long
		 * as the pass has not expired.
		 */
		static public class Product{
			private long date_end,date_begin,date_expire;
			private boolean autopay;
			private String name;
			public long getDate_begin() {
				return date_begin;
			}
			public long getDate_end() {
				return date_end;
			}
			public long getDate_expire() {
				return date_expire;
			}
			public String getName() {
				return name;
			}
			public boolean isAutopay() {
				return autopay;
			}
			public void setAutopay(boolean autopay) {
				this.autopay = autopay;
			}
			public void setDate_begin(long date_begin) {
				this.date_begin = date_begin;
			}
			public void setDate_end(long date_end) {
				this.date_end = date_end;
			}
			public void setDate_expire(long date_expire) {
				this.date_expire = date_expire;
			}
			public void setName(String name) {
				this.name = name;
			}
		}
		/**
		 * adult is the adult-verification state. name_check is the real-name-check state.
		 */
		static public class Protect{
			private boolean adult,name_check;
			public boolean isAdult() {
				return adult;
			}
			public boolean isName_check() {
				return name_check;
			}
			public void setAdult(boolean adult) {
				this.adult = adult;
			}
			public void setName_check(boolean name_check) {
				this.name_check = name_check;
			}
			
		}
		/**
		 * date_end ends full streaming service. Holders of PB and MB products, as opposed to ST,
		 * cannot use it, so callers must filter by product code. The sample shows 0 for both
		 * dates.
		 */
		static public class Stream{
			private long date_end,date_begin;
			private boolean is_premium,is_limit,is_mobile_platform;
			public long getDate_begin() {
				return date_begin;
			}
			public long getDate_end() {
				return date_end;
			}
			/**
			 * True for a user whose billing failed.
			 */
			public boolean is_limit() {
				return is_limit;
			}
			/**
			 * When false, playback works only on PC web.
			 */
			public boolean is_mobile_platform() {
				return is_mobile_platform;
			}
			/**
			 * Whether the user subscribes to the HD premium service.
			 */
			public boolean is_premium() {
				return is_premium;
			}
			public void setDate_begin(long date_begin) {
				this.date_begin = date_begin;
			}
			public void setDate_end(long date_end) {
				this.date_end = date_end;
			}
			public void setIs_limit(boolean is_limit) {
				this.is_limit = is_limit;
			}
			public void setIs_mobile_platform(boolean is_mobile_platform) {
				this.is_mobile_platform = is_mobile_platform;
			}
			public void setIs_premium(boolean is_premium) {
				this.is_premium = is_premium;
			}
			
		}
	}
}
