/*
 * Carries the result block of a track lookup: identifiers, titles, length, release date, lyric
 * type, video id, flags and a map of cover image URLs. ret_code and its messages come from
 * BaseInfo. Numbers and dates stay as the strings the service sends, so callers must parse them.
 * One accessor turns the "Y"/"N" adult string into a boolean.
 */
package com.dorvira.alsong.utils.bugs.json;

import java.util.HashMap;

public class BugsTrackInfo extends BaseInfo{
	/*
	 * 
	{
		"result": 
		{
			"artist_id":"7241971","artist_nm":"Rihanna",
			"album_id":"20322325","album_title":"Talk That Talk",
			"track_id":"60563048","track_title":"You Da One",
			"adult_yn":"N","len":"258","is_str_premium":true,
			"lyrics_tp":"N","release_ymd":"2012-11-20",
			“mv_id": ”12345",
			“is_pps”: true,
			"img_urls": {
				"50": "...",
				"140": "...",
				"200": "...",
				"500": "...",
				"original": "..."
			}
		},
		"ret_code": 2000,
		"ret_msg": "OK"
	}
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
		 * All of these are text as sent, e.g. len "258" and release_ymd "2012-11-20", so
		 * arithmetic or date comparisons need an explicit parse first.
		 */
		private String track_id,artist_nm,track_title,album_id,album_title,artist_id,lyrics_tp,len,mv_id,adult_yn,release_ymd;
		/**
		 * Both default to false when the response omits them.
		 */
		private boolean is_str_premium,is_pps;
		/**
		 * A raw map whose sample keys are size strings such as "50", "140", "500" and "original",
		 * so callers must cast the values they look up.
		 */
		private HashMap img_urls;
		/**
		 * Absent from the sample response; it stays null unless set through its setter.
		 */
		private String time_lyrics;
		
		public String getAdult_yn() {
			return adult_yn;
		}
		public String getAlbum_id() {
			return album_id;
		}
		public String getAlbum_title() {
			return album_title;
		}
		public String getArtist_id() {
			return artist_id;
		}
		public String getArtist_nm() {
			return artist_nm;
		}
		public HashMap getImg_urls() {
			return img_urls;
		}
		/**
		 * Text like "258"; Integer.parseInt would throw on null or non-digit content.
		 */
		public String getLen() {
			return len;
		}
		public String getLyrics_tp() {
			return lyrics_tp;
		}
		public String getMv_id() {
			return mv_id;
		}
		public String getRelease_ymd() {
			return release_ymd;
		}
		public String getTime_lyrics() {
			return time_lyrics;
		}
		public String getTrack_id() {
			return track_id;
		}
		/**
		 * Reads the field declared at the end of the class; it stays null unless setTrack_no was
		 * called.
		 */
		public String getTrack_no() {
			return track_no;
		}
		public String getTrack_title() {
			return track_title;
		}
		/**
		 * True only for exactly "Y"; a null adult_yn throws NullPointerException rather than
		 * returning false.
		 */
		public boolean isAdult() {
			return adult_yn.equals("Y");
		}
		/**
		 * Reflects is_pps as stored, false if never set.
		 */
		public boolean isIs_pps() {
			return is_pps;
		}
		public boolean isIs_str_premium() {
			return is_str_premium;
		}
		public void setAdult_yn(String adult_yn) {
			this.adult_yn = adult_yn;
		}
		public void setAlbum_id(String album_id) {
			this.album_id = album_id;
		}
		public void setAlbum_title(String album_title) {
			this.album_title = album_title;
		}
		public void setArtist_id(String artist_id) {
			this.artist_id = artist_id;
		}
		public void setArtist_nm(String artist_nm) {
			this.artist_nm = artist_nm;
		}
		public void setImg_urls(HashMap img_urls) {
			this.img_urls = img_urls;
		}
		public void setIs_pps(boolean is_pps) {
			this.is_pps = is_pps;
		}
		public void setIs_str_premium(boolean is_str_premium) {
			this.is_str_premium = is_str_premium;
		}
		public void setLen(String len) {
			this.len = len;
		}
		public void setLyrics_tp(String lyrics_tp) {
			this.lyrics_tp = lyrics_tp;
		}
		public void setMv_id(String mv_id) {
			this.mv_id = mv_id;
		}
		public void setRelease_ymd(String release_ymd) {
			this.release_ymd = release_ymd;
		}
		public void setTime_lyrics(String time_lyrics) {
			this.time_lyrics = time_lyrics;
		}
		public void setTrack_id(String track_id) {
			this.track_id = track_id;
		}
		public void setTrack_no(String track_no) {
			this.track_no = track_no;
		}
		public void setTrack_title(String track_title) {
			this.track_title = track_title;
		}
		/**
		 * Declared after its accessors, which Java allows for fields used in methods; it works
		 * like the other string fields above.
		 */
		private String track_no;
	
	}
}
