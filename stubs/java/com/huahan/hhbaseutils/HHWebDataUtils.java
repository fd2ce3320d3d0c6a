/* Stand-in for the com.huahan base library (not available here): HTTP form and multipart POST. */
package com.huahan.hhbaseutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HHWebDataUtils {
	private static final String BOUNDARY = "----hhboundary7d4a6d158c9";

	/** Form POST of params; the response body, or null on any failure. */
	public static String sendPostRequest_B(String url, Map<String, String> params) {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			return null;
		}
		return post(url, "application/x-www-form-urlencoded; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Multipart POST of params and the files at the given paths (parts file0, file1, ...). */
	public static String sendPostRequest_B_D(String url, Map<String, String> params, Object extra, List<String> filePaths) {
		Map<String, String> files = new LinkedHashMap<String, String>();
		for (int i = 0; filePaths != null && i < filePaths.size(); i++) {
			files.put("file" + i, filePaths.get(i));
		}
		return sendPostRequest_B_D(url, params, extra, files);
	}

	/** Multipart POST of params and one file part per entry (part name to path). */
	public static String sendPostRequest_B_D(String url, Map<String, String> params, Object extra, Map<String, String> files) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
						+ (entry.getValue() == null ? "" : entry.getValue()) + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			for (Map.Entry<String, String> entry : files.entrySet()) {
				File file = new File(entry.getValue());
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				out.write(Files.readAllBytes(file.toPath()));
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
			return post(url, "multipart/form-data; boundary=" + BOUNDARY, out.toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

	private static String post(String url, String contentType, byte[] body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				result.write(buffer, 0, n);
			}
			in.close();
			return result.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
