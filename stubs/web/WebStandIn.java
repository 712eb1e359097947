// Stand-in for api.adf.ly, dev.bukkit.org (dbo/) and report.mcstats.org: the http proxy.
package web;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.Scanner;

import com.sun.net.httpserver.HttpServer;

public class WebStandIn {
	public HttpServer server;
	public volatile String report;

	public static WebStandIn start(File dbo) throws IOException {
		WebStandIn web = new WebStandIn();
		web.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		web.server.createContext("/", x -> {
			URI uri = x.getRequestURI();
			File file = new File(dbo, uri.getPath().replaceAll(".*/(.*/)", "$1")), folder = file.getParentFile();
			byte[] body = "OK".getBytes();
			int code = 200;
			if (uri.getHost().equals("api.adf.ly"))
				body = ("http://adf.ly/" + Integer.toHexString(uri.getQuery().hashCode())).getBytes();
			else if (uri.getHost().equals("report.mcstats.org"))
				System.out.println(web.report = file.getName() + ": " + URLDecoder.decode(new Scanner(x.getRequestBody()).nextLine(), "UTF-8"));
			else if (!folder.isDirectory())
				code = 404;
			else if (file.getName().equals("files.rss")) {
				String rss = "<rss version=\"2.0\"><channel>";
				for (String name : folder.list())
					rss += "<item><title>" + name.replace(".jar", "") + "</title><link>http://dev.bukkit.org/media/files/"
							+ folder.getName() + "/" + name.replace(" ", "%20") + "</link></item>";
				body = (rss + "</channel></rss>").getBytes();
			} else
				body = Files.readAllBytes(file.toPath());
			x.sendResponseHeaders(code, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		web.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + web.server.getAddress().getPort());
		return web;
	}
}
