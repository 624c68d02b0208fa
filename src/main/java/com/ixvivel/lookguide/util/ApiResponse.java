/*
 * Holds a parsed API reply: a numeric status code, a message, and the data payload kept as a raw
 * string for later parsing. toString joins the three with newlines.
 */
package com.ixvivel.lookguide.util;

/**
 * API接口返回数据。
 */
public final class ApiResponse
{
	private int		code;
	private String	msg;
	private String	data;

	public int getCode()
	{
		return code;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public String getData()
	{
		return data;
	}

	public void setData(String data)
	{
		this.data = data;
	}

	@Override
	public String toString()
	{
		return new StringBuilder().append(code).append("\n").append(msg).append("\n").append(data)
				.toString();
	}
}
