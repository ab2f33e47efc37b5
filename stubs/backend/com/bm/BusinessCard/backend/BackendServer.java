/*
 * 后台服务的替身（stand-in for the app's backend server）：真正的服务器无法访问，
 * 这里用 com.sun.net.httpserver 在本机回环地址上起一个小服务，数据保存在内存里，
 * 启动时从同目录的 seed.json 读入，按请求参数和这些数据作答。
 * 应用的请求经 JVM 代理设置（http.proxyHost/http.proxyPort）到达这里，主机名不论。
 */
package com.bm.BusinessCard.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

	private static final int PAGE_SIZE = 20;
	private static final String DEADLINE_FORMAT = "yyyy/MM/dd HH:mm:ss";
	private static final String LIST_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private HttpServer server;
	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	private final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
	private final Map<String, String> checkCodes = new HashMap<String, String>();
	private final Map<String, Integer> shares = new LinkedHashMap<String, Integer>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Random random = new Random();

	/** 在空闲端口启动，并把 JVM 的 http 代理指向本服务 */
	public static BackendServer start() throws IOException {
		BackendServer backend = new BackendServer();
		backend.load();
		backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		backend.server.createContext("/", backend::handle);
		backend.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.server.getAddress().getPort()));
		System.setProperty("http.nonProxyHosts", "");
		return backend;
	}

	public void stop() {
		server.stop(0);
	}

	// ---------- 供测试查看的数据 ----------

	/** 按用户名或手机号取账号记录（含密码） */
	public synchronized JsonObject account(String userNameOrPhone) {
		for (JsonObject a : tables.get("accounts")) {
			if (userNameOrPhone.equals(str(a, "userName")) || userNameOrPhone.equals(str(a, "userPhone"))) {
				return a.deepCopy();
			}
		}
		return null;
	}

	/** 用户的个人名片（广告图 args_5、网址 wzoutsid/scoutsid、描述 args_6） */
	public synchronized JsonObject card(String userId) {
		JsonObject card = find("personalcards", "pur_id", userId);
		return card == null ? null : card.deepCopy();
	}

	public synchronized List<JsonObject> feedback() {
		return new ArrayList<JsonObject>(feedbacks);
	}

	/** 最近一次发给该手机号的验证码 */
	public synchronized String checkCode(String phone) {
		return checkCodes.get(phone);
	}

	/** 给该用户新增一条留言（创建时间为现在），如网站上的访客所留 */
	public synchronized void addMessage(String userId, String username, String contact) {
		JsonObject m = new JsonObject();
		m.addProperty("id", String.valueOf(tables.get("messages").size() + 1));
		m.addProperty("userid", userId);
		m.addProperty("username", username);
		m.addProperty("contact", contact);
		m.addProperty("createdDate", format(Calendar.getInstance(), LIST_FORMAT));
		tables.get("messages").add(m);
	}

	/** 该用户分享该视频的次数 */
	public synchronized int shareCount(String mediaId, String userId) {
		Integer count = shares.get(mediaId + "/" + userId);
		return count == null ? 0 : count;
	}

	// ---------- 种子数据 ----------

	private void load() throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		in.close();
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement row : e.getValue().getAsJsonArray()) {
				rows.add(row.getAsJsonObject());
			}
			tables.put(e.getKey(), rows);
		}
		// 到期日相对今天：deadlineDays 天后的当天结束
		for (JsonObject a : tables.get("accounts")) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, a.remove("deadlineDays").getAsInt());
			c.set(Calendar.HOUR_OF_DAY, 23);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);
			a.addProperty("deadline", format(c, DEADLINE_FORMAT));
		}
		// 消息时间相对现在：createdMinutes 分钟（负数为之前）
		for (JsonObject m : tables.get("messages")) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MINUTE, m.remove("createdMinutes").getAsInt());
			m.addProperty("createdDate", format(c, LIST_FORMAT));
		}
	}

	// ---------- 请求分发 ----------

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			int at = path.indexOf("/administration/console/");
			if (at < 0) {
				byte[] file = files.get(path);
				if (file == null) {
					send(ex, 404, "text/plain", "未找到".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, URLConnection.guessContentTypeFromName(path), file);
				}
				return;
			}
			String route = path.substring(at + "/administration/console/".length()).replaceFirst("\\.do$", "");
			String[] seg = route.split("/");
			byte[] body = readAll(ex.getRequestBody());
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> uploads = new HashMap<String, byte[]>();
			parseQuery(ex.getRequestURI().getRawQuery(), p);
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("multipart/form-data")) {
				parseMultipart(body, contentType, p, uploads);
			} else {
				parseQuery(new String(body, StandardCharsets.UTF_8), p);
			}
			String head = seg.length > 1 ? seg[0] + "/" + seg[1] : route;
			switch (head) {
			case "media/media":
			case "media/media_share_ad":
				mediaPage(ex, seg[2], "media/media".equals(head));
				return;
			case "personalcard/personal_app":
			case "personalcard/personal_share_app":
				cardPage(ex, seg[2], "personalcard/personal_app".equals(head));
				return;
			case "file/upload_app":
				upload(ex, p, uploads);
				return;
			}
			json(ex, route(head, seg, p));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject route(String head, String[] seg, Map<String, String> p) {
		switch (head) {
		case "users/logo_app":
			return login(p.get("userName"), p.get("userPwd"));
		case "users/SendSMS_app":
			return sendSms(p.get("phoneNum"), p.get("sendType"));
		case "users/eegistration_app":
			return register(p.get("userName"), p.get("userPwd"), p.get("userPhone"), p.get("userCompany"), "", "");
		case "users/regist_app":
			return register(p.get("userName"), "123456", p.get("phoneNum"), p.get("userCompany"), p.get("headimgurl"), p.get("openId"));
		case "users/resetPassword_app": {
			JsonObject a = find("accounts", "userPhone", p.get("userPhone"));
			if (a == null) {
				return result("1", "该手机号未注册", null);
			}
			a.addProperty("userPwd", p.get("newuserPwd"));
			return result("0", "密码重置成功", null);
		}
		case "users/updatePassWord_app": {
			JsonObject a = find("accounts", "id", p.get("userId"));
			if (a == null) {
				return result("1", "用户不存在", null);
			}
			if (!str(a, "userPwd").equals(p.get("userPwd"))) {
				return result("1", "原密码错误", null);
			}
			a.addProperty("userPwd", p.get("newuserPwd"));
			return result("0", "密码修改成功", null);
		}
		case "users/updateUser_app":
			return updateUser(p);
		case "cardsort/info_app":
			return result("0", "查询成功", array(tables.get("categories")));
		case "businesscard/list_app": {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject e : tables.get("enterprises")) {
				if ((isEmpty(p.get("typeid")) || p.get("typeid").equals(str(e, "typeid"))) && contains(e, "title", p.get("title"))) {
					list.add(e);
				}
			}
			return result("0", "查询成功", array(list));
		}
		case "personalcard/getBusinessToPersonal_app":
			return result("0", "查询成功", array(select("personalcards", "businessId", p.get("businessId"))));
		case "media/list_platform_media_app":
			return mediaList("0", null, p);
		case "media/list_company_media_app":
			return mediaList("1", p.get("userid"), p);
		case "media/list_person_media_app":
			return mediaList("2", p.get("userid"), p);
		case "media/useridTolist_appPageNum":
		case "media/useridTolist_app":
			return mediaList(null, p.get("id") == null ? "" : p.get("id"), p);
		case "message/list_app":
			return messages(p.get("userid"), null);
		case "message/lunxun_app":
			return messages(p.get("userid"), p.get("lasttime") == null ? "" : p.get("lasttime"));
		case "feedback/save_app": {
			JsonObject f = new JsonObject();
			for (String key : new String[] { "userid", "contact", "title", "content" }) {
				f.addProperty(key, p.get(key));
			}
			f.addProperty("createdDate", format(Calendar.getInstance(), LIST_FORMAT));
			feedbacks.add(f);
			return result("0", "提交成功", null);
		}
		case "personalcard/getPersonalcardByUid_app": {
			JsonObject card = ownCard(seg[2]);
			if (card == null) {
				return result("1", "用户不存在", new JsonArray());
			}
			JsonArray data = new JsonArray();
			data.add(card);
			return result("0", "查询成功", data);
		}
		case "personalcard/updatePersonalcard_app": {
			JsonObject card = ownCard(p.get("userId"));
			if (card == null) {
				return result("1", "用户不存在", null);
			}
			String type = isEmpty(p.get("outsidType")) ? "0" : p.get("outsidType");
			card.addProperty("outsidType", type);
			// 0 微网站，1 微商城
			card.addProperty("1".equals(type) ? "scoutsid" : "wzoutsid", p.get("websit"));
			card.addProperty("args_6", p.get("content"));
			return result("0", "设置成功", null);
		}
		case "personalcard/deleteAdImg_app": {
			JsonObject card = ownCard(seg[2]);
			if (card == null) {
				return result("1", "用户不存在", null);
			}
			card.addProperty("args_5", "");
			return result("0", "删除成功", null);
		}
		case "mediashare/save": {
			if (find("media", "id", seg[2]) == null || find("accounts", "id", seg[3]) == null) {
				return result("1", "视频或用户不存在", null);
			}
			String key = seg[2] + "/" + seg[3];
			shares.put(key, shareCount(seg[2], seg[3]) + 1);
			return result("0", "分享成功", null);
		}
		case "mediashare/listMediaShare_app": {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (Map.Entry<String, Integer> e : shares.entrySet()) {
				String[] ids = e.getKey().split("/");
				if (ids[1].equals(seg[2])) {
					JsonObject m = find("media", "id", ids[0]);
					JsonObject row = new JsonObject();
					row.addProperty("media_id", ids[0]);
					row.addProperty("user_id", ids[1]);
					row.addProperty("tiele", str(m, "tiele"));
					row.addProperty("mediaContent", str(m, "mediaContent"));
					row.addProperty("thumbnails", str(m, "thumbnails"));
					row.addProperty("createdDate", str(m, "createdDate"));
					row.addProperty("views", String.valueOf(e.getValue()));
					row.addProperty("mediaViews", str(m, "views"));
					list.add(row);
				}
			}
			return result("0", "查询成功", page(list, seg[3]));
		}
		default:
			return result("1", "接口不存在", null);
		}
	}

	// ---------- 用户 ----------

	private JsonObject login(String userName, String userPwd) {
		for (JsonObject a : tables.get("accounts")) {
			if (!isEmpty(userName) && (userName.equals(str(a, "userName")) || userName.equals(str(a, "userPhone")))
					&& str(a, "userPwd").equals(userPwd)) {
				JsonArray data = new JsonArray();
				data.add(publicAccount(a));
				return result("0", "登录成功", data);
			}
		}
		return result("1", "用户名或密码错误", null);
	}

	private JsonObject sendSms(String phone, String sendType) {
		if (isEmpty(phone)) {
			return result("1", "请输入手机号码", null);
		}
		boolean known = find("accounts", "userPhone", phone) != null;
		if (sendType != null && sendType.contains("注册") && known) {
			return result("1", "该手机号已注册", null);
		}
		if (sendType != null && sendType.contains("重置") && !known) {
			return result("1", "该手机号未注册", null);
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		checkCodes.put(phone, code);
		JsonObject data = new JsonObject();
		data.addProperty("yzm", code);
		data.addProperty("sendTime", format(Calendar.getInstance(), DEADLINE_FORMAT));
		return result("0", "验证码已发送", data);
	}

	private JsonObject register(String userName, String userPwd, String phone, String company, String headimgurl, String openId) {
		if (isEmpty(userName)) {
			return result("1", "请输入用户名", null);
		}
		if (find("accounts", "userName", userName) != null) {
			return result("1", "用户名已存在", null);
		}
		if (!isEmpty(phone) && find("accounts", "userPhone", phone) != null) {
			return result("1", "该手机号已注册", null);
		}
		JsonObject a = new JsonObject();
		a.addProperty("id", nextId("accounts"));
		a.addProperty("userName", userName);
		a.addProperty("userPwd", userPwd);
		a.addProperty("nickName", userName);
		a.addProperty("userPhone", phone == null ? "" : phone);
		a.addProperty("userCompany", company == null ? "" : company);
		a.addProperty("args_1", headimgurl == null ? "" : headimgurl);
		a.addProperty("args_3", "");
		a.addProperty("args_4", "0");
		a.addProperty("args_5", "");
		a.addProperty("openId", openId);
		// 试用期一个月
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 1);
		a.addProperty("deadline", format(c, DEADLINE_FORMAT));
		tables.get("accounts").add(a);
		return result("0", "注册成功", publicAccount(a));
	}

	private JsonObject updateUser(Map<String, String> p) {
		JsonObject a = find("accounts", "id", p.get("userId"));
		if (a == null) {
			return result("1", "用户不存在", null);
		}
		JsonObject byName = find("accounts", "userName", p.get("userName"));
		JsonObject byPhone = find("accounts", "userPhone", p.get("userPhone"));
		if ((byName != null && byName != a) || (byPhone != null && byPhone != a)) {
			return result("1", "用户名或手机号已被使用", null);
		}
		a.addProperty("userName", p.get("userName"));
		a.addProperty("userCompany", p.get("userCompany"));
		a.addProperty("userPhone", p.get("userPhone"));
		a.addProperty("args_4", isEmpty(p.get("outsidType")) ? "0" : p.get("outsidType"));
		a.addProperty("args_3", p.get("jobs"));
		a.addProperty("args_5", p.get("websit"));
		return result("0", "修改成功", publicAccount(a));
	}

	private JsonObject publicAccount(JsonObject a) {
		JsonObject copy = a.deepCopy();
		copy.remove("userPwd");
		copy.remove("openId");
		return copy;
	}

	/** 用户的个人名片，账号存在而没有名片时新建一张 */
	private JsonObject ownCard(String userId) {
		JsonObject card = find("personalcards", "pur_id", userId);
		JsonObject a = find("accounts", "id", userId);
		if (card == null && a != null) {
			card = new JsonObject();
			card.addProperty("id", nextId("personalcards"));
			card.addProperty("pur_id", userId);
			card.addProperty("businessId", "");
			card.addProperty("title", str(a, "nickName"));
			card.addProperty("views", "0");
			card.addProperty("details", str(a, "userCompany"));
			card.addProperty("avatar", str(a, "args_1"));
			card.addProperty("args_5", "");
			card.addProperty("outsidType", "0");
			card.addProperty("wzoutsid", "");
			card.addProperty("scoutsid", "");
			card.addProperty("args_6", "");
			tables.get("personalcards").add(card);
		}
		return card;
	}

	// ---------- 视频与消息 ----------

	private JsonObject mediaList(String type, String userId, Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject m : tables.get("media")) {
			if ((type == null || type.equals(str(m, "type"))) && (userId == null || userId.equals(str(m, "userid")))
					&& contains(m, "tiele", p.get("title"))) {
				list.add(m);
			}
		}
		// 新发布的在前
		list.sort(new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return str(b, "createdDate").compareTo(str(a, "createdDate"));
			}
		});
		return result("0", "查询成功", page(list, p.get("pageNum")));
	}

	/** lasttime 为 null 时列出全部（新的在前），否则只列出其后产生的（旧的在前） */
	private JsonObject messages(final String userId, final String lasttime) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject m : select("messages", "userid", userId)) {
			if (lasttime == null || str(m, "createdDate").compareTo(lasttime) > 0) {
				list.add(m);
			}
		}
		list.sort(new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int order = str(a, "createdDate").compareTo(str(b, "createdDate"));
				return lasttime == null ? -order : order;
			}
		});
		return result("0", "查询成功", array(list));
	}

	// ---------- 网页与文件 ----------

	private void mediaPage(HttpExchange ex, String mediaId, boolean countView) throws IOException {
		JsonObject m = find("media", "id", mediaId);
		if (m == null) {
			page(ex, 404, "视频不存在", "");
			return;
		}
		if (countView) {
			m.addProperty("views", String.valueOf(Integer.parseInt(str(m, "views")) + 1));
		}
		page(ex, 200, str(m, "tiele"), escape(str(m, "mediaContent")) + "<p>播放：" + str(m, "views") + "次</p>");
	}

	private void cardPage(HttpExchange ex, String userId, boolean countView) throws IOException {
		JsonObject card = ownCard(userId);
		if (card == null) {
			page(ex, 404, "名片不存在", "");
			return;
		}
		if (countView) {
			card.addProperty("views", String.valueOf(Integer.parseInt(str(card, "views")) + 1));
		}
		String site = "1".equals(str(card, "outsidType")) ? str(card, "scoutsid") : str(card, "wzoutsid");
		page(ex, 200, str(card, "title"), escape(str(card, "details")) + "<p>" + escape(str(card, "args_6")) + "</p><p>" + escape(site) + "</p>");
	}

	private void page(HttpExchange ex, int code, String title, String body) throws IOException {
		String html = "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
				+ escape(title) + "</h3>" + body + "</body></html>";
		send(ex, code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** 上传文件：type 0 头像，2 广告图；回复文件的路径 */
	private void upload(HttpExchange ex, Map<String, String> p, Map<String, byte[]> uploads) throws IOException {
		String userId = p.get("userId");
		byte[] file = uploads.get("myfiles");
		if (file == null || find("accounts", "id", userId) == null) {
			json(ex, result("1", "上传失败", null));
			return;
		}
		String name = p.get("myfiles");
		String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
		String path = "/upload/" + ("0".equals(p.get("type")) ? "head/" : "adv/") + userId + "_" + (files.size() + 1) + ext;
		files.put(path, file);
		if ("0".equals(p.get("type"))) {
			find("accounts", "id", userId).addProperty("args_1", path);
		} else if ("2".equals(p.get("type"))) {
			ownCard(userId).addProperty("args_5", path);
		}
		send(ex, 200, "text/plain; charset=utf-8", path.getBytes(StandardCharsets.UTF_8));
	}

	// ---------- 工具 ----------

	private JsonObject result(String status, String msg, JsonElement data) {
		JsonObject r = new JsonObject();
		r.addProperty("status", status);
		r.addProperty("msg", msg);
		if (data != null) {
			r.add("data", data);
		}
		return r;
	}

	private JsonArray page(List<JsonObject> list, String pageNum) {
		if (pageNum == null) {
			return array(list);
		}
		int from = (Math.max(1, Integer.parseInt(pageNum.trim())) - 1) * PAGE_SIZE;
		return array(list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size())));
	}

	private JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			a.add(o.deepCopy());
		}
		return a;
	}

	private List<JsonObject> select(String table, String key, String value) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : tables.get(table)) {
			if (value != null && value.equals(str(o, key))) {
				list.add(o);
			}
		}
		return list;
	}

	private JsonObject find(String table, String key, String value) {
		List<JsonObject> list = select(table, key, value);
		return list.isEmpty() ? null : list.get(0);
	}

	private String nextId(String table) {
		int max = 0;
		for (JsonObject o : tables.get(table)) {
			max = Math.max(max, Integer.parseInt(str(o, "id")));
		}
		return String.valueOf(max + 1);
	}

	private static String str(JsonObject o, String key) {
		return o == null || o.get(key) == null || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	private static boolean contains(JsonObject o, String key, String text) {
		return isEmpty(text) || str(o, key).contains(text.trim());
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static String format(Calendar c, String pattern) {
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void parseQuery(String query, Map<String, String> p) throws IOException {
		if (isEmpty(query)) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} else if (pair.length() > 0) {
				p.put(URLDecoder.decode(pair, "UTF-8"), "");
			}
		}
	}

	/** multipart/form-data：文本字段进 p，文件进 uploads（其文件名也记在 p 里） */
	private static void parseMultipart(byte[] body, String contentType, Map<String, String> p, Map<String, byte[]> uploads) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		if (!bm.find()) {
			return;
		}
		byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			int split = indexOf(body, headEnd, start);
			if (next < 0 || split < 0 || split > next) {
				break;
			}
			String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, split + 4, next - 2);
			Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers);
			Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				if (filename.find()) {
					uploads.put(name.group(1), content);
					p.put(name.group(1), filename.group(1));
				} else {
					p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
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

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private void json(HttpExchange ex, JsonObject r) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
