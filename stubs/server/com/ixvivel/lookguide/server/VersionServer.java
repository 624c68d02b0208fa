/*
 * 替代品：版本服务器的替身，只随测试编译，不进应用。
 * 在127.0.0.1上用JDK的HttpServer应答/app_version：
 * {"code":200,"msg":"ok","data":"<发布文件的JSON>"}；没有发布文件时code为404。
 */
package com.ixvivel.lookguide.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class VersionServer implements HttpHandler
{
	private final File			releaseFile;
	private final HttpServer	server;

	/** 在127.0.0.1的空闲端口上启动，每次请求时读取releaseFile。 */
	public VersionServer(File releaseFile) throws IOException
	{
		this.releaseFile = releaseFile;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app_version", this);
		server.start();
	}

	/** 版本检查地址。 */
	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/app_version";
	}

	public void stop()
	{
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		JSONObject envelope = new JSONObject();
		try
		{
			if (releaseFile.isFile())
			{
				envelope.put("code", 200).put("msg", "ok")
						.put("data", new String(Files.readAllBytes(releaseFile.toPath()), StandardCharsets.UTF_8));
			} else
			{
				envelope.put("code", 404).put("msg", "no release").put("data", "");
			}
		} catch (JSONException e)
		{
			throw new IOException(e);
		}
		byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
