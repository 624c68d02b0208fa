/*
 * Turns a JSON reply into an ApiResponse, using code -1 and an empty msg and data for any missing
 * key.
 */
package com.ixvivel.lookguide.util;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponseParser
{
	/**
	 * 私有构造方法。
	 */
	private ApiResponseParser()
	{
	}

	/**
	 * 根据json解析ApiResponse对象。
	 */
	public static ApiResponse parse(String json)
	{
		ApiResponse apiResponse = new ApiResponse();
		try
		{
			JSONObject object = new JSONObject(json);
			apiResponse.setCode(object.optInt("code", -1));
			apiResponse.setMsg(object.optString("msg", ""));
			apiResponse.setData(object.optString("data", ""));
		} catch (JSONException e)
		{
			e.printStackTrace();
			// Malformed JSON becomes code -1 with the raw input kept in data, so a caller checking
			// for 200 treats it like any other error.
			apiResponse.setCode(-1);
			apiResponse.setMsg("json parse error");
			apiResponse.setData(json);
		}
		return apiResponse;
	}

	public static ApiResponseParser instance;

	public static ApiResponseParser getInstance()
	{
		if (instance == null)
		{
			synchronized (ApiResponseParser.class)
			{
				if (instance == null)
				{
					instance = new ApiResponseParser();
				}
			}
		}
		return instance;
	}
}
