/*
 * Loads the bundled JSON once, on the first getInstance call, which needs
 * YYApplication.getInstance to be set. A missing or malformed file makes that call throw
 * IllegalStateException. Provinces stay as the raw JSON tree, and each lookup converts the
 * matching level into a new IdNamePair list. The income list is converted once and shared.
 */
package com.app.business;

import com.app.YYApplication;
import com.app.model.IdNamePair;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 随应用发布的基础数据（assets/data_pool.json）：省、市、区和收入档次。
 */
public class YYDataPool {

	private static YYDataPool instance;

	private JsonArray provinces;
	private ArrayList<IdNamePair> shouru;

	public static synchronized YYDataPool getInstance() {
		if (instance == null) {
			instance = new YYDataPool();
		}
		return instance;
	}

	private YYDataPool() {
		try {
			InputStreamReader reader = new InputStreamReader(YYApplication.getInstance().getAssets().open("data_pool.json"),
					StandardCharsets.UTF_8);
			JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
			reader.close();
			provinces = root.getAsJsonArray("provinces");
			shouru = toPairs(root.getAsJsonArray("shouru"));
		} catch (Exception e) {
			throw new IllegalStateException("data_pool.json", e);
		}
	}

	public ArrayList<IdNamePair> getProvinces() {
		return toPairs(provinces);
	}

	public ArrayList<IdNamePair> getCitys(String provinceId) {
		return toPairs(children(provinces, provinceId, "cities"));
	}

	public ArrayList<IdNamePair> getAreas(String provinceId, String cityId) {
		// An unknown province makes the first children call return null, the second then returns
		// null too, and toPairs turns that into an empty list.
		return toPairs(children(children(provinces, provinceId, "cities"), cityId, "areas"));
	}

	/**
	 * 收入档次
	 */
	public ArrayList<IdNamePair> getShouru() {
		// Every caller gets the same list instance, so a change made by one caller is seen by all.
		return shouru;
	}

	/**
	 * id 对应的名称，按字符串比较；找不到时为 ""
	 */
	public String getKvsName(List<IdNamePair> list, Object id) {
		if (list != null && id != null) {
			for (IdNamePair pair : list) {
				// Compares as strings, so an Integer 3 matches a pair whose id is "3".
				if (String.valueOf(id).equals(pair.getId())) {
					return pair.getName();
				}
			}
		}
		return "";
	}

	private static JsonArray children(JsonArray array, String id, String key) {
		if (array != null) {
			for (JsonElement element : array) {
				JsonObject object = element.getAsJsonObject();
				// Every element must carry an id field, or this throws.
				if (object.get("id").getAsString().equals(id)) {
					return object.getAsJsonArray(key);
				}
			}
		}
		return null;
	}

	private static ArrayList<IdNamePair> toPairs(JsonArray array) {
		ArrayList<IdNamePair> list = new ArrayList<IdNamePair>();
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				JsonObject object = array.get(i).getAsJsonObject();
				IdNamePair pair = new IdNamePair();
				pair.setId(object.get("id").getAsString());
				pair.setName(object.get("name").getAsString());
				// The index is the position in the source array, starting at 0.
				pair.setIndex(i);
				list.add(pair);
			}
		}
		return list;
	}
}
