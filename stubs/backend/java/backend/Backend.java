/*
 * Stand-in for the cloud backend, which cannot be had here: a small working
 * replacement written from what the SDK sends and parses. It keeps one tenant's data in memory,
 * loaded at start from a JSON data file (stubs/backend/tenant.json), computes every answer from
 * that data and the request, and writes change it.
 * Settings: system properties backend.port (default 18080) and backend.data (the data file).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import jp.co.quarenia.android.baasatrakuza.client.RKZWebViewClient;

public class Backend implements HttpHandler {

	static final String OK = "1001";
	static final String MISSING_PARAM = "2001";
	static final String DENIED = "2002";
	static final String UNKNOWN_TOKEN = "2003";
	static final String UNKNOWN_CODE = "2004";
	static final String EXPIRED = "2005";
	static final String CONFLICT = "2006";
	static final String UNKNOWN_PATH = "2007";

	private static final String API = "/tenant/api_control/";
	private static final String FREE = "contents[free_columns][";
	private static final String SEARCH = "contents[search_condition][";
	private static final String ORDER = "contents[order_condition][";

	private static Backend running;

	private final int port;
	private final JSONObject tenant;
	private final JSONObject masters;
	private final JSONArray users;
	private final JSONArray myCoupons;
	private final JSONArray contacts;
	private final Map<String, JSONObject> modelChangeCodes = new HashMap<String, JSONObject>();

	/** A request that the backend refuses with a status code. */
	static class Fault extends RuntimeException {
		final String status;

		Fault(String status, String message) {
			super(message);
			this.status = status;
		}
	}

	Backend(int port, String dataFile) throws IOException, JSONException {
		this.port = port;
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		tenant = data.getJSONObject("tenant");
		masters = data.getJSONObject("masters");
		users = data.getJSONArray("users");
		myCoupons = data.getJSONArray("my_coupons");
		contacts = data.getJSONArray("contacts");
	}

	/** Starts the backend once in this process, with its data file loaded anew. */
	public static synchronized Backend start() throws IOException, JSONException {
		if (running == null) {
			Backend backend = new Backend(Integer.getInteger("backend.port", 18080),
					System.getProperty("backend.data", "stubs/backend/tenant.json"));
			HttpServer server = HttpServer.create(new InetSocketAddress("localhost", backend.port), 0);
			server.createContext("/", backend);
			server.start();
			running = backend;
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend listening on http://localhost:" + running.port + "/");
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange.getRequestBody());
		try {
			if (path.startsWith("/tenant/members/")) {
				page(exchange, path.substring("/tenant/members/".length()), form(new String(body, StandardCharsets.UTF_8)));
				return;
			}
			Map<String, String> params = multipart(body);
			JSONObject contents;
			if (path.equals("/auth/api_control/")) {
				contents = authorize(params);
			} else if (!path.startsWith(API)) {
				throw new Fault(UNKNOWN_PATH, "unknown path: " + path);
			} else {
				checkBasicAuth(exchange.getRequestHeaders().getFirst("Authorization"));
				if (path.equals(API) && "get_system_info".equals(params.get("action"))) {
					contents = systemInfo();
				} else {
					if (!tenant.getString("tenant_id").equals(params.get("tenant_id"))) {
						throw new Fault(DENIED, "unknown tenant_id");
					}
					Object answer = api(path.substring(API.length()), params);
					reply(exchange, 200, "application/json", envelope(OK, "OK", answer).toString());
					return;
				}
			}
			reply(exchange, 200, "application/json", envelope(OK, "OK", contents).toString());
		} catch (Fault fault) {
			reply(exchange, 200, "application/json", envelope(fault.status, fault.getMessage(), null).toString());
		} catch (JSONException | RuntimeException e) {
			reply(exchange, 200, "application/json", envelope("5000", String.valueOf(e), null).toString());
		}
	}

	// ---- tenant authorization

	private JSONObject authorize(Map<String, String> params) throws JSONException {
		if (!"get_application_info".equals(params.get("action"))) {
			throw new Fault(UNKNOWN_PATH, "unknown action");
		}
		JSONObject contents = new JSONObject();
		// A sign-in stand-in: any non-empty tenant key signs in to this tenant.
		if (isEmpty(params.get("contents[sdk_license_key]"))) {
			return contents;
		}
		contents.put("tenant_base_url", "http://localhost:" + port + "/tenant/");
		contents.put("basic_auth_id", tenant.getString("basic_auth_id"));
		contents.put("basic_auth_password", tenant.getString("basic_auth_password"));
		contents.put("use_basic_auth", tenant.getString("use_basic_auth"));
		contents.put("tenant_id", tenant.getString("tenant_id"));
		if (!"1".equals(params.get("contents[none_tenant_info_flg]"))) {
			JSONObject info = new JSONObject();
			info.put("tenant_security_key", tenant.getString("tenant_security_key"));
			info.put("regist_event_no", tenant.getString("regist_event_no"));
			contents.put("tenant_info", info);
		}
		return contents;
	}

	private JSONObject systemInfo() throws JSONException {
		JSONObject contents = new JSONObject();
		for (String key : new String[] {"tenant_id", "tenant_security_key", "regist_event_no"}) {
			contents.put(key, tenant.getString(key));
		}
		return contents;
	}

	private void checkBasicAuth(String header) throws JSONException {
		if (!"1".equals(tenant.getString("use_basic_auth"))) {
			return;
		}
		String expected = tenant.getString("basic_auth_id") + ":" + tenant.getString("basic_auth_password");
		String given = "";
		if (header != null && header.startsWith("Basic ")) {
			given = new String(Base64.getMimeDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		}
		if (!expected.equals(given)) {
			throw new Fault(DENIED, "basic authentication failed");
		}
	}

	// ---- the tenant API

	private Object api(String path, Map<String, String> params) throws JSONException {
		if (path.equals("system_date/get/")) {
			return new JSONObject().put("system_date", now());
		}
		if (path.equals("users/regist")) {
			return registUser(params);
		}
		if (path.equals("users/auth")) {
			String loginId = required(params, "contents[login_id]");
			for (JSONObject user : records(users)) {
				if (loginId.equals(user.optString("login_id"))
						&& required(params, "contents[password]").equals(user.optString("password"))) {
					return userInfo(user);
				}
			}
			throw new Fault(DENIED, "wrong login id or password");
		}
		if (path.equals("my/model_change/auth")) {
			String code = required(params, "contents[model_change_code]");
			JSONObject change = modelChangeCodes.get(code);
			if (change == null) {
				throw new Fault(UNKNOWN_CODE, "unknown model change code");
			}
			if (compare(change.getString("limit_date"), now()) < 0) {
				modelChangeCodes.remove(code);
				throw new Fault(EXPIRED, "the model change code has expired");
			}
			if (!change.isNull("password") && !change.getString("password").equals(params.get("contents[password]"))) {
				throw new Fault(DENIED, "wrong password");
			}
			modelChangeCodes.remove(code);
			return userInfo(find(users, "user_id", change.getString("user_id")));
		}
		if (path.startsWith("my/")) {
			return my(path.substring(3), params, user(params));
		}
		if (path.equals("news/get")) {
			List<JSONObject> news = new ArrayList<JSONObject>();
			String tenantId = params.get("contents[search_tenant_id]");
			for (JSONObject item : records(table("news"))) {
				if (isEmpty(tenantId) || tenantId.equals(item.optString("tenant_id"))) {
					news.add(item);
				}
			}
			return new JSONArray(select(news, params));
		}
		if (path.equals("stamp_rally_spots/get")) {
			return new JSONObject().put("stamp_rally_spots", new JSONArray(stampRallySpots(params)));
		}
		String[] parts = path.split("/", 3);
		if (parts.length == 3 && parts[0].equals("masters") && !parts[2].isEmpty()) {
			return master(parts[1], parts[2], params);
		}
		throw new Fault(UNKNOWN_PATH, "unknown path: " + path);
	}

	private Object master(String verb, String objectName, Map<String, String> params) throws JSONException {
		JSONArray table = table(objectName);
		String code = params.get("contents[code]");
		if (verb.equals("get")) {
			List<JSONObject> records = new ArrayList<JSONObject>();
			for (JSONObject record : records(table)) {
				if (isEmpty(code) || code.equals(record.optString("code"))) {
					records.add(record);
				}
			}
			return data(select(records, params));
		}
		if (verb.equals("add")) {
			if (isEmpty(code)) {
				code = newCode(table);
			} else if (find(table, "code", code) != null) {
				throw new Fault(CONFLICT, "code already exists: " + code);
			}
			JSONObject record = new JSONObject().put("code", code).put("name", required(params, "contents[name]"))
					.put("not_use_flg", "0").put("created", now());
			table.put(freeColumns(record, params));
			return new JSONObject().put("code", code);
		}
		if (verb.equals("edit")) {
			JSONObject record = find(table, "code", required(params, "contents[code]"));
			if (record == null) {
				throw new Fault(UNKNOWN_CODE, "unknown code: " + code);
			}
			if (!isEmpty(params.get("contents[name]"))) {
				record.put("name", params.get("contents[name]"));
			}
			freeColumns(record, params);
			return new JSONObject();
		}
		if (verb.equals("delete")) {
			List<JSONObject> matches = select(records(table), params);
			for (JSONObject record : matches) {
				freeColumns(record, params);
			}
			return new JSONObject().put("mst_delete_cnt", matches.size());
		}
		throw new Fault(UNKNOWN_PATH, "unknown path: masters/" + verb);
	}

	// ---- users

	private JSONObject registUser(Map<String, String> params) throws JSONException {
		if (!tenant.getString("regist_event_no").equals(params.get("contents[event_no]"))) {
			throw new Fault(DENIED, "unknown event_no");
		}
		JSONObject user = freeColumns(new JSONObject().put("point", "0"), params);
		int next = 1;
		long userId = 0;
		for (JSONObject other : records(users)) {
			next = Math.max(next, Integer.parseInt(other.getString("user_no").substring(3)) + 1);
			userId = Math.max(userId, Long.parseLong(other.getString("user_id")));
		}
		user.put("user_no", String.format("APP%05d", next));
		user.put("user_id", String.valueOf(userId + 1));
		user.put("user_access_token", UUID.randomUUID().toString().replace("-", ""));
		user.put("update_date", now());
		users.put(user);
		return userInfo(user);
	}

	private JSONObject user(Map<String, String> params) throws JSONException {
		JSONObject user = find(users, "user_access_token", required(params, "contents[user_access_token]"));
		if (user == null) {
			throw new Fault(UNKNOWN_TOKEN, "unknown user access token");
		}
		return user;
	}

	private JSONObject userInfo(JSONObject user) throws JSONException {
		JSONObject info = new JSONObject(user.toString());
		info.remove("password");
		return new JSONObject().put("user_info", info);
	}

	private Object my(String path, Map<String, String> params, JSONObject user) throws JSONException {
		String userId = user.getString("user_id");
		if (path.equals("user/get")) {
			return userInfo(user);
		}
		if (path.equals("user/edit")) {
			checkUpdateDate(user, params.get("contents[update_date]"));
			String token = user.getString("user_access_token");
			String userNo = user.getString("user_no");
			freeColumns(user, params);
			user.put("user_access_token", token).put("user_no", userNo).put("user_id", userId).put("update_date", now());
			return userInfo(user);
		}
		if (path.equals("password/edit")) {
			checkUpdateDate(user, params.get("contents[user_update_dte]"));
			if (!required(params, "contents[now_password]").equals(user.optString("password"))) {
				throw new Fault(DENIED, "wrong password");
			}
			user.put("password", required(params, "contents[new_password]")).put("update_date", now());
			return new JSONObject();
		}
		if (path.equals("point/add")) {
			int point = user.optInt("point") + integer(params, "contents[point]");
			user.put("point", String.valueOf(point));
			addContact(user, params);
			return new JSONObject().put("point", point).put("user_id", userId);
		}
		if (path.equals("model_change/regist")) {
			String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
			int minutes = params.containsKey("contents[limit_minute]") ? integer(params, "contents[limit_minute]") : 60;
			String limit = format(new Date(System.currentTimeMillis() + minutes * 60000L));
			modelChangeCodes.put(code, new JSONObject().put("user_id", userId).put("limit_date", limit)
					.put("password", params.containsKey("contents[password]") ? params.get("contents[password]") : JSONObject.NULL));
			return new JSONObject().put("model_change_code", code).put("limit_date", limit);
		}
		if (path.equals("language/edit")) {
			user.put("used_language", required(params, "contents[language_cd]"));
			return new JSONObject().put("update_language_cd", user.getString("used_language"));
		}
		if (path.equals("coupons/get")) {
			return data(select(owned(myCoupons, userId), params));
		}
		if (path.equals("coupons/exchange")) {
			JSONObject coupon = find(table("coupon"), "code", required(params, "contents[coupon_cd]"));
			if (coupon == null || "1".equals(coupon.optString("not_use_flg"))) {
				throw new Fault(UNKNOWN_CODE, "unknown coupon: " + params.get("contents[coupon_cd]"));
			}
			int quantity = integer(params, "contents[quantity]");
			if (quantity < 1) {
				throw new Fault(MISSING_PARAM, "quantity must be 1 or more");
			}
			for (int i = 0; i < quantity; i++) {
				myCoupons.put(new JSONObject().put("contact_no", newContactNo()).put("user_id", userId)
						.put("article_cd", coupon.getString("code")).put("article_cd_name", coupon.optString("name"))
						.put("quantity", "1").put("get_date", now()).put("used_flg", "0").put("not_use_flg", "0"));
			}
			return new JSONObject();
		}
		if (path.equals("coupons/used")) {
			for (JSONObject myCoupon : owned(myCoupons, userId)) {
				if (myCoupon.optString("contact_no").equals(params.get("contents[contact_no]"))
						&& myCoupon.optString("article_cd").equals(params.get("contents[coupon_cd]"))) {
					if ("1".equals(myCoupon.optString("used_flg"))) {
						throw new Fault(CONFLICT, "my coupon already used");
					}
					myCoupon.put("used_flg", "1").put("use_date", now());
					return new JSONObject();
				}
			}
			throw new Fault(UNKNOWN_CODE, "unknown my coupon: " + params.get("contents[contact_no]"));
		}
		if (path.equals("contacts/add")) {
			return new JSONObject().put("contact_no", addContact(user, params).getString("contact_no"));
		}
		if (path.equals("stamps/add")) {
			String rallyCode = required(params, FREE + "stamp_rally_cd]");
			JSONObject rally = find(table("stamp_rally"), "code", rallyCode);
			if (rally == null) {
				throw new Fault(UNKNOWN_CODE, "unknown stamp rally: " + rallyCode);
			}
			String spotCode = params.get(FREE + "stamp_rally_spot_cd]");
			JSONObject spot = spotCode == null ? null : find(table("stamp_rally_spot"), "code", spotCode);
			if (spotCode != null && (spot == null || !rallyCode.equals(spot.optString("stamp_rally_cd")))) {
				throw new Fault(UNKNOWN_CODE, "unknown stamp rally spot: " + spotCode);
			}
			JSONObject contact = addContact(user, params).put("stamp_rally_cd_name", rally.optString("name"));
			if (spot != null) {
				contact.put("stamp_rally_spot_cd_name", spot.optString("name"));
			}
			return new JSONObject().put("contact_no", contact.getString("contact_no"));
		}
		if (path.equals("contacts/get") || path.equals("stamps/get")) {
			return data(new JSONObject().put("contact_list", new JSONArray(select(owned(contacts, userId), params))));
		}
		throw new Fault(UNKNOWN_PATH, "unknown path: my/" + path);
	}

	private void checkUpdateDate(JSONObject user, String updateDate) {
		if (updateDate != null && !updateDate.equals(user.optString("update_date"))) {
			throw new Fault(CONFLICT, "the user was updated by another request");
		}
	}

	private JSONObject addContact(JSONObject user, Map<String, String> params) throws JSONException {
		JSONObject contact = new JSONObject().put("contact_no", newContactNo()).put("user_id", user.getString("user_id"))
				.put("target_tenant_id", tenant.getString("tenant_id"));
		String date = params.get("contents[contact_date]");
		contact.put("contact_date", isEmpty(date) ? now() : date);
		for (String key : new String[] {"contact_class_cd", "contact_method_class_cd", "point"}) {
			if (params.containsKey("contents[" + key + "]")) {
				contact.put(key, params.get("contents[" + key + "]"));
			}
		}
		contacts.put(freeColumns(contact, params));
		return contact;
	}

	private String newContactNo() throws JSONException {
		long max = 0;
		for (JSONArray list : Arrays.asList(myCoupons, contacts)) {
			for (JSONObject record : records(list)) {
				max = Math.max(max, Long.parseLong(record.getString("contact_no")));
			}
		}
		return String.valueOf(max + 1);
	}

	// ---- stamp rally spots

	private List<JSONObject> stampRallySpots(Map<String, String> params) throws JSONException {
		List<String> beaconSpots = null;
		String beaconId = params.get("contents[beacon_id]");
		if (beaconId != null) {
			beaconSpots = new ArrayList<String>();
			for (JSONObject spot : records(table("spot"))) {
				for (String beaconCode : spot.optString("beacon").split(",")) {
					JSONObject beacon = find(table("beacon"), "code", beaconCode);
					if (beaconCode.equals(beaconId) || (beacon != null && beaconId.equals(beacon.optString("beacon_id")))) {
						beaconSpots.add(spot.getString("code"));
					}
				}
			}
		}
		String now = now();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject record : records(table("stamp_rally_spot"))) {
			JSONObject rally = find(table("stamp_rally"), "code", record.optString("stamp_rally_cd"));
			boolean matches = has(record.optString("stamp_rally_cd"), params.get("contents[stamp_rally_id]"))
					&& has(record.optString("spot_cd"), params.get("contents[spot_id]"))
					&& (beaconSpots == null || beaconSpots.contains(record.optString("spot_cd")));
			if ("1".equals(params.get("contents[systemdate_validity_flg]"))) {
				matches = matches && rally != null && compare(rally.optString("stamp_rally_start_date"), now) <= 0
						&& compare(rally.optString("stamp_rally_end_date"), now) >= 0;
			}
			if (matches) {
				JSONObject spot = new JSONObject(record.toString());
				spot.put("stamp_rally_cd_name", rally == null ? "" : rally.optString("name"));
				JSONObject place = find(table("spot"), "code", record.optString("spot_cd"));
				if (place != null) {
					spot.put("spot", place);
				}
				found.add(spot);
			}
		}
		return select(found, params);
	}

	// ---- search conditions, order conditions and limit

	/** The records that match the request's search conditions, in its order, up to its limit. */
	static List<JSONObject> select(List<JSONObject> records, Map<String, String> params) {
		List<JSONObject> selected = new ArrayList<JSONObject>();
		for (JSONObject record : records) {
			boolean matches = true;
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (param.getKey().startsWith(SEARCH)) {
					String column = param.getKey().substring(SEARCH.length(), param.getKey().length() - 1);
					matches = matches && condition(field(record, column), param.getValue());
				}
			}
			if (matches) {
				selected.add(record);
			}
		}
		final TreeMap<Integer, String[]> order = new TreeMap<Integer, String[]>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (param.getKey().startsWith(ORDER) && param.getKey().endsWith("][sort_no]")) {
				String column = param.getKey().substring(ORDER.length(), param.getKey().length() - "][sort_no]".length());
				order.put(Integer.parseInt(param.getValue()),
						new String[] {column, params.get(ORDER + column + "][sort_type]")});
			}
		}
		Collections.sort(selected, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				for (String[] sort : order.values()) {
					int result = Backend.compare(field(a, sort[0]), field(b, sort[0]));
					if (result != 0) {
						return "0002".equals(sort[1]) ? -result : result;
					}
				}
				return 0;
			}
		});
		String limit = params.get("contents[limit]");
		if (!isEmpty(limit) && Integer.parseInt(limit) < selected.size()) {
			return selected.subList(0, Integer.parseInt(limit));
		}
		return selected;
	}

	/** Whether a field's value meets a condition "values∀type"; a plain value means equal. */
	static boolean condition(String field, String condition) {
		int at = condition.lastIndexOf('\u2200');
		String type = at < 0 ? "equal" : condition.substring(at + 1);
		String value = at < 0 ? condition : condition.substring(0, at);
		List<String> values = Arrays.asList(value.split(",", -1));
		if (type.equals("not_equal")) {
			return !value.equals(field);
		}
		if (type.equals("not_in")) {
			return !values.contains(field);
		}
		if (field == null) {
			return false;
		}
		switch (type) {
			case "equal":
				return value.equals(field);
			case "like_before":
				return field.startsWith(value);
			case "like_after":
				return field.endsWith(value);
			case "like_both":
				return field.contains(value);
			case "less_than_include":
				return compare(field, value) <= 0;
			case "greater_than_include":
				return compare(field, value) >= 0;
			case "between_include":
				return (values.get(0).isEmpty() || compare(field, values.get(0)) >= 0)
						&& (values.size() < 2 || values.get(1).isEmpty() || compare(field, values.get(1)) <= 0);
			case "between_exclude":
				return (values.get(0).isEmpty() || compare(field, values.get(0)) > 0)
						&& (values.size() < 2 || values.get(1).isEmpty() || compare(field, values.get(1)) < 0);
			case "in":
				return values.contains(field);
			case "like_or":
				for (String part : values) {
					if (field.contains(part)) {
						return true;
					}
				}
				return false;
			default:
				throw new Fault(MISSING_PARAM, "unknown search condition type: " + type);
		}
	}

	/** Compares numbers as numbers, dates to the precision of the shorter one, else as text. */
	static int compare(String a, String b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		String number = "-?\\d+(\\.\\d+)?";
		if (a.matches(number) && b.matches(number)) {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		}
		String date = "\\d{4}-\\d\\d-\\d\\d.*";
		if (a.matches(date) && b.matches(date)) {
			int length = Math.min(a.length(), b.length());
			return a.substring(0, length).compareTo(b.substring(0, length));
		}
		return a.compareTo(b);
	}

	private static String field(JSONObject record, String column) {
		if (record.isNull(column)) {
			return column.equals("not_use_flg") ? "0" : null;
		}
		return record.optString(column);
	}

	// ---- member web pages

	private void page(HttpExchange exchange, String name, Map<String, String> form) throws IOException, JSONException {
		JSONObject user = find(users, "user_access_token", form.get("user_access_token"));
		String html;
		if (!tenant.getString("tenant_security_key").equals(form.get("tenant_security_key"))) {
			html = "<p>unknown tenant security key</p>";
		} else if (user == null) {
			html = "<p>unknown user access token</p>";
		} else if (!name.equals("profile") && !name.equals("change_pw")) {
			reply(exchange, 404, "text/html; charset=UTF-8", "<p>not found</p>");
			return;
		} else if ("save".equals(form.get("pixim_member_init_action"))) {
			if (name.equals("change_pw") && (!String.valueOf(form.get("now_password")).equals(user.optString("password"))
					|| isEmpty(form.get("new_password")))) {
				html = "<p>wrong password</p>";
			} else {
				String[] saved = name.equals("profile") ? new String[] {"user_last_name", "user_first_name"} : new String[] {"new_password"};
				for (String input : saved) {
					user.put(input.equals("new_password") ? "password" : input, form.get(input));
				}
				user.put("update_date", now());
				if ("1".equals(form.get("web_view_redirect"))) {
					exchange.getResponseHeaders().set("Location", RKZWebViewClient.COMPLETE_URL);
					reply(exchange, 303, "text/html; charset=UTF-8", "");
					return;
				}
				html = "<p>saved</p>";
			}
		} else {
			StringBuilder fields = new StringBuilder();
			String[] inputs = name.equals("profile")
					? new String[] {"user_last_name", "user_first_name"} : new String[] {"now_password", "new_password"};
			for (String input : inputs) {
				fields.append("<label>").append(input).append(" <input name=\"").append(input).append("\" value=\"")
						.append(name.equals("profile") ? escape(user.optString(input)) : "").append("\"></label><br>");
			}
			for (String hidden : new String[] {"user_access_token", "tenant_security_key", "web_view_redirect"}) {
				fields.append("<input type=\"hidden\" name=\"").append(hidden).append("\" value=\"")
						.append(escape(String.valueOf(form.get(hidden)))).append("\">");
			}
			html = "<form method=\"post\" action=\"" + name + "\">" + fields
					+ "<input type=\"hidden\" name=\"pixim_member_init_action\" value=\"save\"><button>save</button></form>";
		}
		reply(exchange, 200, "text/html; charset=UTF-8", "<!DOCTYPE html><html><body>" + html + "</body></html>");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- request and answer formats

	/** Reads the multipart body the SDK writes (boundary "*****"). */
	static Map<String, String> multipart(byte[] body) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String text = new String(body, StandardCharsets.UTF_8);
		for (String part : text.split("--\\*\\*\\*\\*\\*")) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameStart = part.indexOf("name=\"");
			if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) {
				continue;
			}
			String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
			String value = part.substring(headerEnd + 4);
			params.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
		}
		return params;
	}

	/** Reads an "a=b&c=d" form body. */
	static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static JSONObject envelope(String status, String message, Object contents) {
		JSONObject envelope = new JSONObject();
		try {
			envelope.put("status", status).put("message", message);
			if (contents != null) {
				envelope.put("contents", contents);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return envelope;
	}

	private static void reply(HttpExchange exchange, int code, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	// ---- data helpers

	private JSONArray table(String objectName) throws JSONException {
		if (!masters.has(objectName)) {
			masters.put(objectName, new JSONArray());
		}
		return masters.getJSONArray(objectName);
	}

	private static List<JSONObject> records(JSONArray array) throws JSONException {
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			records.add(array.getJSONObject(i));
		}
		return records;
	}

	private static List<JSONObject> owned(JSONArray array, String userId) throws JSONException {
		List<JSONObject> owned = new ArrayList<JSONObject>();
		for (JSONObject record : records(array)) {
			if (userId.equals(record.optString("user_id"))) {
				owned.add(record);
			}
		}
		return owned;
	}

	private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
		for (JSONObject record : records(array)) {
			if (value != null && value.equals(record.optString(key, null))) {
				return record;
			}
		}
		return null;
	}

	private static JSONObject data(Object data) throws JSONException {
		return new JSONObject().put("data", data instanceof List ? new JSONArray((List<?>) data) : data);
	}

	private static JSONObject freeColumns(JSONObject record, Map<String, String> params) throws JSONException {
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (param.getKey().startsWith(FREE)) {
				record.put(param.getKey().substring(FREE.length(), param.getKey().length() - 1), param.getValue());
			}
		}
		return record;
	}

	private static String newCode(JSONArray table) throws JSONException {
		int n = table.length() + 1;
		while (find(table, "code", String.format("%04d", n)) != null) {
			n++;
		}
		return String.format("%04d", n);
	}

	private static String required(Map<String, String> params, String key) {
		if (isEmpty(params.get(key))) {
			throw new Fault(MISSING_PARAM, "missing required param: " + key);
		}
		return params.get(key);
	}

	private static int integer(Map<String, String> params, String key) {
		try {
			return Integer.parseInt(required(params, key));
		} catch (NumberFormatException e) {
			throw new Fault(MISSING_PARAM, "not an integer: " + key);
		}
	}

	/** Whether a stored value equals a given one; an absent given value asks for nothing. */
	private static boolean has(String stored, String given) {
		return given == null || given.equals(stored);
	}

	private static boolean isEmpty(String text) {
		return text == null || text.isEmpty() || text.equals("null");
	}

	private static String now() {
		return format(new Date());
	}

	private static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
