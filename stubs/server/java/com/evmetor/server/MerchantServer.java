/*
 * Stand-in of the merchant app's backend server (the real one is not available here).
 *
 * A small HTTP server on a loopback port. The app reaches it unchanged through the JVM's standard
 * http.proxyHost/http.proxyPort settings; it serves by path, whatever the host. Its state lives in
 * memory and is loaded at start from seed.json (a demo merchant, its services, customers' orders and
 * comments, receipts, regions, merchant classes and the current app version). Every value inside
 * "result" is Base64, "code" is a plain string. Verify codes are random, expire, and are delivered
 * through the outbox (printed, and readable from this object).
 */
package com.evmetor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MerchantServer {
	/** The failure message of a service password that cannot be redeemed (the app's gathering_fa). */
	public static final String GATHERING_FAIL = "服务密码无效或已使用";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** Messages the server sent, e.g. "13800000000 验证码 123456", newest last. */
	public final List<String> outbox = new CopyOnWriteArrayList<String>();
	/** How long a verify code stays valid. */
	public long codeLifetimeMillis = 10 * 60 * 1000;
	/** Whether the update apk is sent with its length; without it, it is streamed (chunked). */
	public boolean apkLength = true;

	/** The profile fields that the shop info page reads and saves under the same names. */
	private static final String[] PROFILE = { "merchant_name", "head_tel", "detailed_address", "key_words", "merchant_classid", "province_id",
			"city_id", "district_id", "lat", "lng", "lcation_address", "is_free_park", "is_have_wifi", "is_single_room_service" };

	private final HttpServer http;
	private final String base;
	private final JSONObject seed;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Verify codes by phone and purpose ("tel|mark"): the code and when it expires. */
	private final Map<String, String[]> codes = new HashMap<String, String[]>();
	final List<Map<String, Object>> merchants, children, gallery, serviceList, services, orders, comments, receipts, regions, classes,
			applications = new ArrayList<Map<String, Object>>();
	private int nextId = 1000;
	/** When this server started: it names the uploads, so that no upload's address repeats across starts. */
	private final long started = System.currentTimeMillis();

	private MerchantServer(int port) throws Exception {
		seed = new JSONObject(new String(read(MerchantServer.class.getResourceAsStream("/seed.json")), StandardCharsets.UTF_8));
		base = seed.getString("base_url");
		merchants = table("merchants");
		children = table("children");
		gallery = table("gallery");
		serviceList = table("service_list");
		services = table("services");
		orders = table("orders");
		comments = table("comments");
		receipts = table("receipts");
		regions = table("regions");
		classes = table("classes");
		for (Map<String, Object> account : merchants) {
			account.put("pwd", md5(md5((String) account.remove("password"))));
		}
		for (Map<String, Object> account : children) {
			account.put("pwd", md5(md5((String) account.remove("password"))));
		}
		for (Map<String, Object> photo : gallery) {
			photo.put("img", base + photo.get("img"));
		}
		for (Map<String, Object> comment : comments) {
			comment.put("user_image", base + comment.get("user_image"));
			comment.put("gallery", urls(comment.get("gallery")));
		}
		for (Map<String, Object> service : services) {
			service.put("gallery", urls(service.get("gallery")));
		}
		for (Map<String, Object> merchantClass : classes) {
			String img = (String) merchantClass.get("merchant_class_img");
			merchantClass.put("merchant_class_img", img.isEmpty() ? "" : base + img);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server on the given loopback port (0: a free one). */
	public static MerchantServer start(int port) throws Exception {
		return new MerchantServer(port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The newest verify code sent to this phone, or null. */
	public String lastCode(String tel) {
		for (int i = outbox.size() - 1; i >= 0; i--) {
			String[] parts = outbox.get(i).split(" ");
			if (parts[0].equals(tel)) {
				return parts[parts.length - 1];
			}
		}
		return null;
	}

	/** The record of a table whose field has the value, or null. */
	public synchronized Map<String, Object> find(String table, String field, String value) {
		for (Map<String, Object> row : tableByName(table)) {
			if (value.equals(row.get(field))) {
				return row;
			}
		}
		return null;
	}

	/** All records of a table whose field has the value. */
	public synchronized List<Map<String, Object>> findAll(String table, String field, String value) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : tableByName(table)) {
			if (value.equals(row.get(field))) {
				rows.add(row);
			}
		}
		return rows;
	}

	private List<Map<String, Object>> tableByName(String name) {
		switch (name) {
		case "merchants": return merchants;
		case "children": return children;
		case "gallery": return gallery;
		case "service_list": return serviceList;
		case "services": return services;
		case "orders": return orders;
		case "comments": return comments;
		case "receipts": return receipts;
		case "applications": return applications;
		case "regions": return regions;
		case "classes": return classes;
		default: throw new IllegalArgumentException(name);
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body;
		String type = "application/json; charset=UTF-8";
		try {
			if (path.startsWith("img/") && MerchantServer.class.getResource("/" + path) != null) {
				body = read(MerchantServer.class.getResourceAsStream("/" + path));
				type = "image/png";
			} else if (path.startsWith("upload/") && files.containsKey(path)) {
				body = files.get(path);
				type = "image/jpeg";
			} else if (path.equals("download/business.apk")) {
				body = new byte[seed.getJSONObject("version").getInt("apk_size")];
				new java.util.Random(1).nextBytes(body);
				type = "application/vnd.android.package-archive";
			} else if (path.endsWith(".html")) {
				String html = page(path);
				if (html == null) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				body = html.getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=UTF-8";
			} else {
				Request request = new Request(exchange);
				String json;
				synchronized (this) {
					json = api(path, request).toString();
				}
				body = json.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, path.equals("download/business.apk") && !apkLength ? 0 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A request's form fields and uploaded files (urlencoded or multipart). */
	private static class Request {
		final Map<String, String> fields = new HashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		Request(HttpExchange exchange) throws IOException {
			byte[] body = read(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1));
			} else {
				for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
			}
		}

		private void parseMultipart(byte[] body, byte[] boundary) {
			int start = indexOf(body, boundary, 0);
			while (start >= 0) {
				int headerStart = start + boundary.length + 2;
				int next = indexOf(body, boundary, headerStart);
				if (next < 0) {
					break;
				}
				int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
				String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
				byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
				String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
				if (headers.contains("filename=")) {
					files.put(name, content);
				} else {
					fields.put(name, new String(content, StandardCharsets.UTF_8));
				}
				start = next;
			}
		}

		String get(String name) {
			String value = fields.get(name);
			return value == null ? "" : value;
		}

		int getInt(String name, int defaultValue) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
	}

	// ---------------------------------------------------------------- the API

	private JSONObject api(String path, Request r) throws Exception {
		switch (path) {
		case "m_merchantlogin": return login(r);
		case "m_merchantregist": return register(r);
		case "m_usertelverifycode": return sendCode(r);
		case "m_updatemerchantpwd": return findPassword(r);
		case "m_updatemerchantoldpwd": return changePassword(r);
		case "m_certificationapplaydetail": return certificationState(r);
		case "checksoftversion": return version();
		case "m_addcertificationapplayinfo": return certify(r);
		case "m_merchantdetail": return merchantDetail(r);
		case "m_merchantclasslist": return reply("100", list(classes, "merchant_class_id", "merchant_class_name", "merchant_class_img"));
		case "regionlist": return regionList(r);
		case "m_editmerchantinfo": return editMerchant(r);
		case "m_getmerchantgallerylist": return galleryList(r);
		case "m_addmerchantgallery": return addGallery(r);
		case "m_updatemerchantgalleryisshowindex": return galleryOption(r);
		case "m_servicelistinfolist": return page(r, findAll("service_list", "merchant_id", r.get("merchant_id")), "service_list_id", "service_name", "service_price");
		case "m_addservicelistinfo": return addServiceListEntry(r);
		case "m_delservicelistinfo": return reply(serviceList.remove(find("service_list", "service_list_id", r.get("service_list_id"))) ? "100" : "101", new JSONObject());
		case "m_merchantservicecommentlist": return commentList(r);
		case "m_commentshowposition": return showComment(r);
		case "m_childaccountlist": return childList(r);
		case "m_addchildaccountinfo": return addChild(r);
		case "m_delchildaccountinfo": return reply(children.remove(find("children", "child_account_id", r.get("child_account_id"))) ? "100" : "101", new JSONObject());
		case "m_merchantreceiptlist": return receiptList(r);
		case "m_batchaddmerchantreceipt": return redeem(r);
		case "m_financialstatisticslist": return monthlyTotals(r);
		case "m_merchantserviceorderlist": return orderList(r);
		case "m_getmerchantserviceorderdetail": return orderDetail(r);
		case "m_merchantservicelist": return serviceTab(r);
		case "m_merchantservicedetail": return serviceDetail(r);
		case "m_addserviceinfo": return publishService(r);
		case "imgupload": return uploadImages(r);
		case "m_editserviceinfo": return editService(r);
		case "m_delserviceinfo": return reply(services.remove(find("services", "service_id", r.get("service_id"))) ? "100" : "101", new JSONObject());
		default: return reply("102", new JSONObject());
		}
	}

	// accounts

	private JSONObject login(Request r) throws Exception {
		String tel = r.get("user_tel");
		Map<String, Object> merchant = find("merchants", "tel", tel);
		Map<String, Object> child = merchant == null ? find("children", "tel", tel) : null;
		Map<String, Object> account = merchant != null ? merchant : child;
		if (account == null) {
			return reply("101", new JSONObject());
		}
		if (!r.get("user_pwd").equalsIgnoreCase((String) account.get("pwd"))) {
			return reply("104", new JSONObject());
		}
		Map<String, Object> owner = merchant != null ? merchant : find("merchants", "merchant_id", (String) child.get("merchant_id"));
		owner.put("device_token", r.get("device_token"));
		Map<String, Object> result = userInfo(owner);
		result.put("merchant_tel", tel);
		result.put("merchant_type", merchant != null ? "0" : "1");
		return reply("100", encode(result));
	}

	private Map<String, Object> userInfo(Map<String, Object> merchant) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("merchant_id", merchant.get("merchant_id"));
		result.put("merchant_tel", merchant.get("tel"));
		result.put("merchant_image", merchantImage((String) merchant.get("merchant_id")));
		result.put("merchant_name", merchant.get("merchant_name"));
		result.put("is_certification", merchant.get("is_certification"));
		result.put("merchant_state", merchant.get("merchant_state"));
		result.put("merchant_type", "0");
		return result;
	}

	/** The home photo of the album, else its first photo, else "". */
	private String merchantImage(String merchantId) {
		List<Map<String, Object>> photos = findAll("gallery", "merchant_id", merchantId);
		for (Map<String, Object> photo : photos) {
			if ("1".equals(photo.get("is_show_index"))) {
				return (String) photo.get("img");
			}
		}
		return photos.isEmpty() ? "" : (String) photos.get(0).get("img");
	}

	private boolean telUsed(String tel) {
		return find("merchants", "tel", tel) != null || find("children", "tel", tel) != null;
	}

	private static boolean isTel(String tel) {
		return tel.matches("1\\d{10}");
	}

	/** "100" when the code is the one sent for (tel, mark), consuming it; else "105" wrong or "106" expired. */
	private String useCode(String tel, String mark, String code) {
		String[] sent = codes.get(tel + "|" + mark);
		if (sent == null || !sent[0].equals(code.trim())) {
			return "105";
		}
		codes.remove(tel + "|" + mark);
		return System.currentTimeMillis() > Long.parseLong(sent[1]) ? "106" : "100";
	}

	private JSONObject sendCode(Request r) throws Exception {
		String tel = r.get("user_tel"), mark = r.get("mark");
		if (!isTel(tel)) {
			return reply("103", new JSONObject());
		}
		if ("1".equals(mark) && telUsed(tel)) {
			return reply("104", new JSONObject());
		}
		if ("0".equals(mark) && !telUsed(tel)) {
			return reply("105", new JSONObject());
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(tel + "|" + mark, new String[] { code, String.valueOf(System.currentTimeMillis() + codeLifetimeMillis) });
		String message = tel + " 验证码 " + code;
		outbox.add(message);
		System.out.println("[server outbox] " + message);
		return reply("100", new JSONObject());
	}

	private JSONObject register(Request r) throws Exception {
		String tel = r.get("user_tel");
		if (!isTel(tel)) {
			return reply("103", new JSONObject());
		}
		if (telUsed(tel)) {
			return reply("104", new JSONObject());
		}
		String invite = r.get("recommend_invite_code");
		if (!invite.isEmpty() && !((List<?>) toJava(seed.getJSONArray("invite_codes"))).contains(invite.trim())) {
			return reply("107", new JSONObject());
		}
		String codeState = useCode(tel, "1", r.get("verify_code"));
		if (!codeState.equals("100")) {
			return reply(codeState, new JSONObject());
		}
		Map<String, Object> merchant = new LinkedHashMap<String, Object>();
		for (String field : PROFILE) {
			merchant.put(field, field.startsWith("is_") ? "0" : "");
		}
		merchant.put("shop_tel", "");
		merchant.put("merchant_id", id());
		merchant.put("tel", tel);
		merchant.put("pwd", r.get("user_pwd"));
		merchant.put("merchant_state", "0");
		merchant.put("is_certification", "0");
		merchant.put("device_token", r.get("device_token"));
		merchants.add(merchant);
		return reply("100", encode(userInfo(merchant)));
	}

	private JSONObject findPassword(Request r) throws Exception {
		String tel = r.get("user_tel");
		if (!isTel(tel)) {
			return reply("103", new JSONObject());
		}
		Map<String, Object> account = find("merchants", "tel", tel);
		account = account != null ? account : find("children", "tel", tel);
		if (account == null) {
			return reply("104", new JSONObject());
		}
		String codeState = useCode(tel, "0", r.get("verify_code"));
		if (codeState.equals("100")) {
			account.put("pwd", r.get("new_pwd"));
		}
		return reply(codeState, new JSONObject());
	}

	private JSONObject changePassword(Request r) throws Exception {
		String tel = r.get("merchant_tel");
		Map<String, Object> account = find("merchants", "tel", tel);
		account = account != null ? account : find("children", "tel", tel);
		if (account == null) {
			return reply("101", new JSONObject());
		}
		if (!r.get("old_pwd").equalsIgnoreCase((String) account.get("pwd"))) {
			return reply("103", new JSONObject());
		}
		account.put("pwd", r.get("new_pwd"));
		return reply("100", new JSONObject());
	}

	private JSONObject certificationState(Request r) throws Exception {
		Map<String, Object> merchant = find("merchants", "merchant_id", r.get("merchant_id"));
		if (merchant == null) {
			return reply("101", new JSONObject());
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		Map<String, Object> application = find("applications", "merchant_id", r.get("merchant_id"));
		if (application != null) {
			result.putAll(application);
		}
		result.put("is_certification", merchant.get("is_certification"));
		result.put("merchant_state", merchant.get("merchant_state"));
		return reply("100", encode(result));
	}

	private JSONObject certify(Request r) throws Exception {
		if (!r.files.containsKey("id_card_img")) {
			return reply("103", new JSONObject());
		}
		if (!r.get("id_number").matches("\\d{15}|\\d{17}[\\dXx]")) {
			return reply("104", new JSONObject());
		}
		if (!r.files.containsKey("license_img")) {
			return reply("105", new JSONObject());
		}
		Map<String, Object> merchant = find("merchants", "merchant_id", r.get("merchant_id"));
		if (merchant == null) {
			return reply("101", new JSONObject());
		}
		applications.remove(find("applications", "merchant_id", r.get("merchant_id")));
		Map<String, Object> application = new LinkedHashMap<String, Object>();
		application.put("applay_id", id());
		application.put("merchant_id", r.get("merchant_id"));
		application.put("business_name", r.get("business_name"));
		application.put("true_name", r.get("true_name"));
		application.put("id_number", r.get("id_number"));
		String card = store(r.files.get("id_card_img")), license = store(r.files.get("license_img"));
		for (String size : new String[] { "source", "big", "thumb" }) {
			application.put("card_" + size + "_img", card);
			application.put("license_" + size + "_img", license);
		}
		applications.add(application);
		merchant.put("is_certification", "2");
		return reply("100", new JSONObject());
	}

	private JSONObject version() throws Exception {
		JSONObject version = seed.getJSONObject("version");
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("version_num", version.getString("version_num"));
		result.put("update_content", version.getString("update_content"));
		result.put("address", base + "download/business.apk");
		return reply("100", encode(result));
	}

	// merchant profile

	private String regionName(Object regionId) {
		Map<String, Object> region = find("regions", "region_id", String.valueOf(regionId));
		return region == null ? "" : (String) region.get("region_name");
	}

	private JSONObject merchantDetail(Request r) throws Exception {
		Map<String, Object> merchant = find("merchants", "merchant_id", r.get("merchant_id"));
		if (merchant == null) {
			return reply("101", new JSONObject());
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (String field : PROFILE) {
			result.put(field, merchant.get(field));
		}
		result.put("merchant_state", merchant.get("merchant_state"));
		result.put("merchant_tel", merchant.get("shop_tel"));
		Map<String, Object> merchantClass = find("classes", "merchant_class_id", String.valueOf(merchant.get("merchant_classid")));
		result.put("merchant_class_name", merchantClass == null ? "" : merchantClass.get("merchant_class_name"));
		result.put("province_name", regionName(merchant.get("province_id")));
		result.put("city_name", regionName(merchant.get("city_id")));
		result.put("district_name", regionName(merchant.get("district_id")));
		return reply("100", encode(result));
	}

	private JSONObject regionList(Request r) throws Exception {
		List<Map<String, Object>> rows = findAll("regions", "pid", r.get("pid"));
		return reply(rows.isEmpty() ? "101" : "100", list(rows, "region_id", "region_name"));
	}

	private JSONObject editMerchant(Request r) throws Exception {
		Map<String, Object> merchant = find("merchants", "merchant_id", r.get("merchant_id"));
		if (merchant == null || r.get("merchant_name").isEmpty()) {
			return reply("101", new JSONObject());
		}
		for (String field : PROFILE) {
			merchant.put(field, r.get(field));
		}
		merchant.put("shop_tel", r.get("merchant_tel"));
		return reply("100", new JSONObject());
	}

	// album

	private JSONObject galleryList(Request r) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> photo : findAll("gallery", "merchant_id", r.get("merchant_id"))) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("merchant_gallery_id", photo.get("merchant_gallery_id"));
			row.put("merchant_source_img", photo.get("img"));
			row.put("merchant_big_img", photo.get("img"));
			row.put("merchant_thumb_img", photo.get("img"));
			row.put("is_show_index", photo.get("is_show_index"));
			rows.add(row);
		}
		return page(r, rows);
	}

	private JSONObject addGallery(Request r) throws Exception {
		if (r.files.isEmpty() || find("merchants", "merchant_id", r.get("merchant_id")) == null) {
			return reply("101", new JSONObject());
		}
		for (byte[] file : r.files.values()) {
			Map<String, Object> photo = new LinkedHashMap<String, Object>();
			photo.put("merchant_gallery_id", id());
			photo.put("merchant_id", r.get("merchant_id"));
			photo.put("img", store(file));
			photo.put("is_show_index", "0");
			gallery.add(photo);
		}
		return reply("100", new JSONObject());
	}

	private JSONObject galleryOption(Request r) throws Exception {
		Map<String, Object> photo = find("gallery", "merchant_gallery_id", r.get("merchant_gallery_id"));
		if (photo == null) {
			return reply("101", new JSONObject());
		}
		if ("0".equals(r.get("operation_type"))) {
			gallery.remove(photo);
		} else if ("1".equals(r.get("operation_type"))) {
			for (Map<String, Object> other : findAll("gallery", "merchant_id", (String) photo.get("merchant_id"))) {
				other.put("is_show_index", other == photo ? "1" : "0");
			}
		} else {
			return reply("101", new JSONObject());
		}
		return reply("100", new JSONObject());
	}

	private JSONObject addServiceListEntry(Request r) throws Exception {
		if (r.get("service_name").trim().isEmpty() || r.get("service_price").trim().isEmpty()) {
			return reply("101", new JSONObject());
		}
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("service_list_id", id());
		entry.put("merchant_id", r.get("merchant_id"));
		entry.put("service_name", r.get("service_name"));
		entry.put("service_price", r.get("service_price"));
		serviceList.add(entry);
		return reply("100", new JSONObject());
	}

	// comments

	private Map<String, Object> commentRow(Map<String, Object> comment, String galleryKey) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (String field : new String[] { "comment_id", "user_image", "nick_name", "add_time", "score", "comment_content", "is_show_merchant",
				"is_show_service" }) {
			row.put(field, comment.get(field));
		}
		row.put(galleryKey, images(comment.get("gallery"), "source_img", "big_img", "thumb_img"));
		return row;
	}

	private JSONObject commentList(Request r) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		int withImages = 0;
		for (Map<String, Object> comment : findAll("comments", "1".equals(r.get("source_type")) ? "service_id" : "merchant_id", r.get("key_id"))) {
			if (!((List<?>) comment.get("gallery")).isEmpty()) {
				withImages++;
			} else if ("1".equals(r.get("is_pic"))) {
				continue;
			}
			rows.add(commentRow(comment, "comment_gallery_list"));
		}
		Collections.reverse(rows);
		List<Map<String, Object>> page = slice(r, rows);
		JSONObject result = new JSONObject();
		result.put("comment_list", encodeList(page));
		result.put("img_comment_count", b64(String.valueOf(withImages)));
		result.put("all_comment_count", b64(String.valueOf(rows.size())));
		return reply(page.isEmpty() ? "101" : "100", result);
	}

	private JSONObject showComment(Request r) throws Exception {
		Map<String, Object> comment = find("comments", "comment_id", r.get("comment_id"));
		String show = r.get("is_show");
		if (comment == null || !(show.equals("0") || show.equals("1"))) {
			return reply("101", new JSONObject());
		}
		boolean merchantPage = "0".equals(r.get("mark"));
		String flag = merchantPage ? "is_show_merchant" : "is_show_service";
		if (show.equals("1")) {
			for (Map<String, Object> other : findAll("comments", merchantPage ? "merchant_id" : "service_id",
					(String) comment.get(merchantPage ? "merchant_id" : "service_id"))) {
				other.put(flag, "0");
			}
		}
		comment.put(flag, show);
		return reply("100", new JSONObject());
	}

	// sub-accounts

	private JSONObject childList(Request r) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> child : findAll("children", "merchant_id", r.get("merchant_id"))) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("child_account_id", child.get("child_account_id"));
			row.put("account_name", child.get("account_name"));
			row.put("tel", child.get("tel"));
			row.put("pass_word", "");
			rows.add(row);
		}
		return page(r, rows);
	}

	private JSONObject addChild(Request r) throws Exception {
		String tel = r.get("tel");
		if (!isTel(tel)) {
			return reply("103", new JSONObject());
		}
		if (telUsed(tel)) {
			return reply("104", new JSONObject());
		}
		if (r.get("account_name").trim().isEmpty() || find("merchants", "merchant_id", r.get("merchant_id")) == null) {
			return reply("101", new JSONObject());
		}
		String codeState = useCode(tel, "1", r.get("verify_code"));
		if (!codeState.equals("100")) {
			return reply(codeState, new JSONObject());
		}
		Map<String, Object> child = new LinkedHashMap<String, Object>();
		child.put("child_account_id", id());
		child.put("merchant_id", r.get("merchant_id"));
		child.put("account_name", r.get("account_name"));
		child.put("tel", tel);
		child.put("pwd", r.get("pass_word"));
		children.add(child);
		return reply("100", new JSONObject());
	}

	// receipts

	private Map<String, Object> serviceOf(Object serviceId) {
		return find("services", "service_id", String.valueOf(serviceId));
	}

	private JSONObject receiptList(Request r) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> receipt : findAll("receipts", "merchant_id", r.get("merchant_id"))) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			Map<String, Object> service = serviceOf(receipt.get("service_id"));
			row.put("receipt_id", receipt.get("receipt_id"));
			row.put("service_pwd", receipt.get("service_pwd"));
			row.put("receipt_time", receipt.get("receipt_time"));
			row.put("service_name", service == null ? "" : service.get("service_name"));
			row.put("receipt_fees", receipt.get("receipt_fees"));
			row.put("service_img", service == null ? "" : firstImage(service));
			rows.add(0, row);
		}
		return page(r, rows);
	}

	private JSONObject redeem(Request r) throws Exception {
		String merchantId = r.get("merchant_id");
		if (find("merchants", "merchant_id", merchantId) == null || r.get("service_pwds").trim().isEmpty()) {
			return reply("101", new JSONArray());
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String sent : r.get("service_pwds").split("\\^")) {
			String password = sent.replaceAll("\\s", "");
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("return_pwd", sent);
			row.put("return_msg", GATHERING_FAIL);
			row.put("return_fees", "");
			for (Map<String, Object> order : findAll("orders", "service_pwd", password)) {
				if (merchantId.equals(order.get("merchant_id")) && "1".equals(order.get("service_order_state"))) {
					order.put("service_order_state", "2");
					order.put("service_order_status", "已消费");
					String fees = total(order);
					Map<String, Object> receipt = new LinkedHashMap<String, Object>();
					receipt.put("receipt_id", id());
					receipt.put("merchant_id", merchantId);
					receipt.put("service_order_id", order.get("service_order_id"));
					receipt.put("service_id", order.get("service_id"));
					receipt.put("service_pwd", password);
					receipt.put("receipt_fees", fees);
					receipt.put("receipt_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					receipts.add(receipt);
					Map<String, Object> service = serviceOf(order.get("service_id"));
					if (service != null && "0".equals(service.get("service_type"))) {
						service.put("sale_num", String.valueOf(Integer.parseInt((String) service.get("sale_num")) + 1));
					}
					row.put("return_msg", "验证成功");
					row.put("return_fees", fees);
					break;
				}
			}
			rows.add(row);
		}
		return reply("100", encodeList(rows));
	}

	private JSONObject monthlyTotals(Request r) throws Exception {
		Map<String, BigDecimal> months = new LinkedHashMap<String, BigDecimal>();
		for (Map<String, Object> receipt : findAll("receipts", "merchant_id", r.get("merchant_id"))) {
			String month = ((String) receipt.get("receipt_time")).substring(0, 7);
			BigDecimal sum = months.containsKey(month) ? months.get(month) : BigDecimal.ZERO;
			months.put(month, sum.add(new BigDecimal((String) receipt.get("receipt_fees"))));
		}
		List<String> keys = new ArrayList<String>(months.keySet());
		Collections.sort(keys, Collections.reverseOrder());
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String month : keys) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("monthtime", month);
			row.put("count_fees", months.get(month).setScale(2).toPlainString());
			rows.add(row);
		}
		return page(r, rows);
	}

	// orders

	private String total(Map<String, Object> order) {
		Map<String, Object> service = serviceOf(order.get("service_id"));
		BigDecimal price = new BigDecimal(service == null ? "0" : (String) service.get("service_price"));
		return price.multiply(new BigDecimal((String) order.get("buy_number"))).setScale(2).toPlainString();
	}

	private Map<String, Object> orderRow(Map<String, Object> order) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		Map<String, Object> service = serviceOf(order.get("service_id"));
		for (String field : new String[] { "service_order_id", "service_order_sn", "service_id", "service_pwd", "buy_number", "service_order_state",
				"service_order_status", "refund_state", "add_time", "contact" }) {
			row.put(field, order.get(field));
		}
		row.put("service_name", service == null ? "" : service.get("service_name"));
		row.put("service_img", service == null ? "" : firstImage(service));
		row.put("service_price", service == null ? "" : service.get("service_price"));
		return row;
	}

	private JSONObject orderList(Request r) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		String keyWord = r.get("key_word").trim();
		for (Map<String, Object> order : findAll("orders", "merchant_id", r.get("merchant_id"))) {
			Map<String, Object> row = orderRow(order);
			if (!r.get("order_mark").equals(order.get("service_order_state"))
					|| !(keyWord.isEmpty() || ((String) row.get("service_name")).contains(keyWord) || row.get("service_order_sn").equals(keyWord))) {
				continue;
			}
			Map<String, Object> comment = find("comments", "service_order_id", (String) order.get("service_order_id"));
			row.put("service_order_totalprice", total(order));
			row.put("score", comment == null ? "" : comment.get("score"));
			rows.add(0, row);
		}
		return page(r, rows);
	}

	private JSONObject orderDetail(Request r) throws Exception {
		Map<String, Object> order = find("orders", "service_order_id", r.get("service_order_id"));
		if (order == null) {
			return reply("101", new JSONObject());
		}
		Map<String, Object> row = orderRow(order);
		row.put("service_order_total_price", total(order));
		row.put("merchant_tel", find("merchants", "merchant_id", (String) order.get("merchant_id")).get("shop_tel"));
		List<Map<String, Object>> orderComments = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> comment : findAll("comments", "service_order_id", (String) order.get("service_order_id"))) {
			orderComments.add(commentRow(comment, "service_comment_gallery_list"));
		}
		row.put("service_comment_list", orderComments);
		return reply("100", encode(row));
	}

	// services

	private String firstImage(Map<String, Object> service) {
		List<?> images = (List<?>) service.get("gallery");
		return images.isEmpty() ? "" : (String) images.get(0);
	}

	private JSONObject serviceTab(Request r) throws Exception {
		List<Map<String, Object>> free = new ArrayList<Map<String, Object>>(), group = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> service : findAll("services", "merchant_id", r.get("merchant_id"))) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (String field : new String[] { "service_id", "service_name", "service_price", "service_type", "sale_num" }) {
				row.put(field, service.get(field));
			}
			row.put("service_img", firstImage(service));
			("0".equals(service.get("service_type")) ? free : group).add(row);
		}
		JSONObject result = new JSONObject();
		result.put("free_service_list", encodeList(free));
		result.put("group_service_list", encodeList(group));
		return reply(free.isEmpty() && group.isEmpty() ? "101" : "100", result);
	}

	private JSONObject serviceDetail(Request r) throws Exception {
		Map<String, Object> service = find("services", "service_id", r.get("service_id"));
		if (service == null) {
			return reply("101", new JSONObject());
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (String field : new String[] { "service_id", "service_name", "service_type", "is_repeat", "is_not_book", "is_visit", "service_price",
				"service_note", "sale_num" }) {
			row.put(field, service.get(field));
		}
		BigDecimal markPrice = BigDecimal.ZERO;
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>(), notes = new ArrayList<Map<String, Object>>();
		int n = 0;
		for (Object item : (List<?>) service.get("items")) {
			List<?> parts = (List<?>) item;
			Map<String, Object> itemRow = new LinkedHashMap<String, Object>();
			itemRow.put("service_item_price_id", service.get("service_id") + "-" + (++n));
			itemRow.put("service_item_name", parts.get(0));
			itemRow.put("service_item_price", parts.get(1));
			itemRow.put("times", parts.get(2));
			markPrice = markPrice.add(new BigDecimal((String) parts.get(1)));
			items.add(itemRow);
		}
		for (Object note : (List<?>) service.get("notes")) {
			List<?> parts = (List<?>) note;
			Map<String, Object> noteRow = new LinkedHashMap<String, Object>();
			noteRow.put("buy_notes_id", service.get("service_id") + "-" + (++n));
			noteRow.put("title", parts.get(0));
			noteRow.put("notes_content", parts.get(1));
			notes.add(noteRow);
		}
		List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> comment : findAll("comments", "service_id", (String) service.get("service_id"))) {
			if ("1".equals(comment.get("is_show_service"))) {
				shown.add(commentRow(comment, "service_comment_gallery_list"));
			}
		}
		row.put("service_mark_price", markPrice.setScale(2).toPlainString());
		row.put("service_gallery", images(service.get("gallery"), "service_source_img", "service_big_img", "service_thumb_img"));
		row.put("service_content_list", items);
		row.put("buy_notes_list", notes);
		row.put("service_comment_list", shown);
		return reply("100", encode(row));
	}

	/** Reads the service form fields into a service; null when they are not usable. */
	private Map<String, Object> serviceFields(Request r, Map<String, Object> service) {
		if (r.get("service_name").trim().isEmpty() || !r.get("service_type").matches("[01]")) {
			return null;
		}
		List<List<String>> items = new ArrayList<List<String>>(), notes = new ArrayList<List<String>>();
		try {
			for (String item : r.get("service_item_price_str").split("\\|")) {
				if (!item.isEmpty()) {
					String[] parts = item.split("\\^&", -1);
					new BigDecimal(parts[1]);
					items.add(java.util.Arrays.asList(parts[0], parts[1], parts[2]));
				}
			}
			for (String note : r.get("service_buy_notes_str").split("\\|")) {
				if (!note.isEmpty()) {
					String[] parts = note.split("\\^&", -1);
					notes.add(java.util.Arrays.asList(parts[0], parts[1]));
				}
			}
			new BigDecimal("0".equals(r.get("service_type")) ? "0" : r.get("service_price"));
		} catch (RuntimeException e) {
			return null;
		}
		for (String field : new String[] { "service_type", "service_name", "is_repeat", "is_not_book", "is_visit", "service_note" }) {
			service.put(field, r.get(field));
		}
		service.put("service_price", "0".equals(r.get("service_type")) ? "0" : r.get("service_price"));
		service.put("items", items);
		service.put("notes", notes);
		return service;
	}

	private boolean approved(String merchantId) {
		Map<String, Object> merchant = find("merchants", "merchant_id", merchantId);
		return merchant != null && "1".equals(merchant.get("merchant_state"));
	}

	private JSONObject publishService(Request r) throws Exception {
		if (!approved(r.get("merchant_id"))) {
			return reply("103", new JSONObject());
		}
		Map<String, Object> service = serviceFields(r, new LinkedHashMap<String, Object>());
		if (service == null) {
			return reply("100001", new JSONObject());
		}
		List<String> images = new ArrayList<String>();
		for (byte[] file : r.files.values()) {
			images.add(store(file));
		}
		service.put("service_id", id());
		service.put("merchant_id", r.get("merchant_id"));
		service.put("sale_num", "0");
		service.put("gallery", images);
		services.add(service);
		JSONObject result = new JSONObject();
		result.put("service_id", b64((String) service.get("service_id")));
		return reply("100", result);
	}

	private JSONObject uploadImages(Request r) throws Exception {
		if (r.files.isEmpty()) {
			return reply("100001", new JSONArray());
		}
		List<String> urls = new ArrayList<String>();
		for (byte[] file : r.files.values()) {
			urls.add(store(file));
		}
		return reply("100", encodeList(images(urls, "source_img", "big_img", "thumb_img")));
	}

	private JSONObject editService(Request r) throws Exception {
		Map<String, Object> service = find("services", "service_id", r.get("service_id"));
		if (!approved(r.get("merchant_id"))) {
			return reply("103", new JSONObject());
		}
		if (service == null) {
			return reply("101", new JSONObject());
		}
		Map<String, Object> edited = serviceFields(r, new LinkedHashMap<String, Object>(service));
		if (edited == null) {
			return reply("100001", new JSONObject());
		}
		List<String> images = new ArrayList<String>();
		for (String photo : r.get("photoimgstr").split("\\|")) {
			String[] sizes = photo.split(",");
			if (sizes.length == 3) {
				images.add(sizes[2]);
			}
		}
		edited.put("gallery", images);
		service.putAll(edited);
		return reply("100", new JSONObject());
	}

	// pages

	private String page(String path) throws Exception {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
		if (path.equals("m_merchantregistagreement.html")) {
			html.append("商户注册协议</title></head><body><h2>商户注册协议</h2>");
			for (Object paragraph : (List<?>) toJava(seed.getJSONArray("agreement"))) {
				html.append("<p>").append(escape((String) paragraph)).append("</p>");
			}
			return html.append("</body></html>").toString();
		}
		if (!path.matches("u_getmerchantdetail/\\w+\\.html")) {
			return null;
		}
		Map<String, Object> merchant = find("merchants", "merchant_id", path.substring(20, path.length() - 5));
		if (merchant == null) {
			return null;
		}
		html.append(escape((String) merchant.get("merchant_name"))).append("</title></head><body><h2>").append(escape((String) merchant.get("merchant_name")))
				.append("</h2><p>").append(escape((String) merchant.get("lcation_address"))).append("</p><p>").append(escape((String) merchant.get("shop_tel")))
				.append("</p>");
		for (Map<String, Object> photo : findAll("gallery", "merchant_id", (String) merchant.get("merchant_id"))) {
			html.append("<img src=\"").append(photo.get("img")).append("\" width=\"100%\">");
		}
		html.append("<ul>");
		for (Map<String, Object> service : findAll("services", "merchant_id", (String) merchant.get("merchant_id"))) {
			html.append("<li>").append(escape((String) service.get("service_name"))).append(" ￥").append(service.get("service_price")).append("</li>");
		}
		return html.append("</ul></body></html>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---------------------------------------------------------------- helpers

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> table(String name) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		JSONArray array = seed.getJSONArray(name);
		for (int i = 0; i < array.length(); i++) {
			rows.add((Map<String, Object>) toJava(array.getJSONObject(i)));
		}
		return rows;
	}

	/** Seed JSON as maps, lists and strings. */
	private static Object toJava(Object json) throws Exception {
		if (json instanceof JSONObject) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, toJava(((JSONObject) json).get(key)));
			}
			return map;
		}
		if (json instanceof JSONArray) {
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < ((JSONArray) json).length(); i++) {
				list.add(toJava(((JSONArray) json).get(i)));
			}
			return list;
		}
		return json.toString();
	}

	private List<String> urls(Object paths) {
		List<String> urls = new ArrayList<String>();
		for (Object path : (List<?>) paths) {
			urls.add(base + path);
		}
		return urls;
	}

	/** One {source, big, thumb} row per image URL, under the given key names. */
	private static List<Map<String, Object>> images(Object urls, String source, String big, String thumb) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Object url : (List<?>) urls) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put(source, url);
			row.put(big, url);
			row.put(thumb, url);
			rows.add(row);
		}
		return rows;
	}

	private String store(byte[] file) {
		String path = "upload/" + started + "-" + id() + ".jpg";
		files.put(path, file);
		return base + path;
	}

	private String id() {
		return String.valueOf(nextId++);
	}

	private static List<Map<String, Object>> slice(Request r, List<Map<String, Object>> rows) {
		int page = r.getInt("page", 1), size = r.getInt("page_size", 30);
		int from = Math.max(0, (page - 1) * size);
		return from >= rows.size() || size <= 0 ? new ArrayList<Map<String, Object>>() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** A page of rows; an empty page (the first, or one past the end) is code 101. */
	private static JSONObject page(Request r, List<Map<String, Object>> rows) throws Exception {
		List<Map<String, Object>> page = slice(r, rows);
		return reply(page.isEmpty() ? "101" : "100", encodeList(page));
	}

	private JSONObject page(Request r, List<Map<String, Object>> rows, String... fields) throws Exception {
		return page(r, project(rows, fields));
	}

	private static List<Map<String, Object>> project(List<Map<String, Object>> rows, String... fields) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> projected = new LinkedHashMap<String, Object>();
			for (String field : fields) {
				projected.put(field, row.get(field));
			}
			result.add(projected);
		}
		return result;
	}

	private static JSONArray list(List<Map<String, Object>> rows, String... fields) throws Exception {
		return encodeList(project(rows, fields));
	}

	private static JSONObject reply(String code, Object result) throws Exception {
		JSONObject reply = new JSONObject();
		reply.put("code", code);
		reply.put("result", result);
		return reply;
	}

	/** Every scalar as the Base64 of its text; lists of rows become arrays. */
	@SuppressWarnings("unchecked")
	private static JSONObject encode(Map<String, Object> row) throws Exception {
		JSONObject object = new JSONObject();
		for (Iterator<Map.Entry<String, Object>> it = row.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Object> entry = it.next();
			Object value = entry.getValue();
			object.put(entry.getKey(), value instanceof List ? encodeList((List<Map<String, Object>>) value) : b64(value == null ? "" : value.toString()));
		}
		return object;
	}

	private static JSONArray encodeList(List<Map<String, Object>> rows) throws Exception {
		JSONArray array = new JSONArray();
		for (Map<String, Object> row : rows) {
			array.put(encode(row));
		}
		return array;
	}

	private static String b64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
