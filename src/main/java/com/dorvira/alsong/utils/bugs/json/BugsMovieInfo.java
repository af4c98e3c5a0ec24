/*
 * Carries the result block of a music-video lookup: track, artist and album identifiers, titles,
 * an adult flag and two premium/pay flags. ret_code and its messages come from BaseInfo. The data
 * is filled and read only through its setters and getters. One derived accessor turns the "Y"/"N"
 * adult string into a boolean.
 */
package com.dorvira.alsong.utils.bugs.json;

public class BugsMovieInfo extends BaseInfo{
	/*
	 * data_sets
	{
	"result":{
		"track_id":"61661977","artist_disp_nm":"보라소녀희망원정대","track_nm":"베짱이",
		"album_id":"20636221","album_nm":"베짱이		","mv_id":"218753",
		"mv_adult_yn":"N","mv_tile":"베짱이","is_mv_premium":false,"is_ppv":false,
		"artist_id":"9125350"
	},
	"ret_code":2000,"ret_msg":"OK" }
	 */
	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
	static public class Result{
		/**
		 * Identifiers are strings because the sample sends them quoted, e.g. "218753".
		 */
		private String track_id,artist_disp_nm,album_id,album_title,mv_id,mv_adult_yn,mv_title,artist_id;
		/**
		 * Both flags read false until a setter stores a value.
		 */
		private boolean is_mv_premium,is_ppv;
		public String getAlbum_id() {
			return album_id;
		}
		public String getAlbum_title() {
			return album_title;
		}
		public String getArtist_disp_nm() {
			return artist_disp_nm;
		}
		public String getArtist_id() {
			return artist_id;
		}
		public String getMv_id() {
			return mv_id;
		}
		public String getMv_title() {
			return mv_title;
		}
		public String getTrack_id() {
			return track_id;
		}
		/**
		 * True only for exactly "Y", so "N", "y" or any other text gives false; if mv_adult_yn was
		 * never set, this throws NullPointerException.
		 */
		public boolean isAdult() {
			return mv_adult_yn.equals("Y");
		}
		/**
		 * Returns the stored flag unchanged, false by default.
		 */
		public boolean is_mv_premium() {
			
			return is_mv_premium;
		}
		public boolean is_ppv() {
			return is_ppv;
		}
		public void setAlbum_id(String album_id) {
			this.album_id = album_id;
		}
		public void setAlbum_title(String album_title) {
			this.album_title = album_title;
		}
		public void setArtist_disp_nm(String artist_disp_nm) {
			this.artist_disp_nm = artist_disp_nm;
		}
		public void setArtist_id(String artist_id) {
			this.artist_id = artist_id;
		}
		public void setIs_mv_premium(boolean is_mv_premium) {
			this.is_mv_premium = is_mv_premium;
		}
		public void setIs_ppv(boolean is_ppv) {
			this.is_ppv = is_ppv;
		}
		/**
		 * Only this raw string is stored; isAdult derives the boolean from it on each call.
		 */
		public void setMv_adult_yn(String mv_adult_yn) {
			this.mv_adult_yn = mv_adult_yn;
		}
		public void setMv_id(String mv_id) {
			this.mv_id = mv_id;
		}
		public void setMv_title(String mv_title) {
			this.mv_title = mv_title;
		}
		public void setTrack_id(String track_id) {
			this.track_id = track_id;
		}
	}
}
