/*
 * Wraps a JSONObject so that its typed getters return a fallback instead of throwing when a key is
 * missing or holds JSON null. A boolean gives false, a number gives -1 and a string gives null. So
 * a real stored -1 cannot be told apart from an absent key.
 */
package com.dorvira.alsong.utils.bugs.json;

import org.json.JSONException;
import org.json.JSONObject;

public class BugsJsonObject extends JSONObject{

	public BugsJsonObject(String source) throws JSONException {
		super(source);
	}
	@Override
	public boolean getBoolean(String key) throws JSONException {
		// isNull is true both for an absent key and for an explicit JSON null, so either case
		// falls back to false.
		return !this.isNull(key)?super.getBoolean(key):false;
		
	}
	
	public BugsJsonObject getBugsJSONObject(String key) throws JSONException{
		// Re-parses the nested value's string form, so nested lookups keep the same fallbacks; a
		// value that is not an object makes the constructor throw JSONException.
		return !this.isNull(key)?new BugsJsonObject(super.getString(key)):null;
	}
	
	@Override
	public double getDouble(String key) throws JSONException {
		return !this.isNull(key)?super.getDouble(key):-1;
	}
	@Override
	public int getInt(String key) throws JSONException {
		return !this.isNull(key)?super.getInt(key):-1;
	}
	@Override
	public long getLong(String key) throws JSONException {
		return !this.isNull(key)?super.getLong(key):-1;
	}
	@Override
	public String getString(String key) throws JSONException {
		return !this.isNull(key)?super.getString(key):null;
	}
	
	
	
}
