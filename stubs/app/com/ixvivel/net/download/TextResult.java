/*
 * 替代品：厂商网络库 com.ixvivel.net 的文本结果。
 */
package com.ixvivel.net.download;

public class TextResult
{
	/** 响应正文。 */
	public String	text;
}
