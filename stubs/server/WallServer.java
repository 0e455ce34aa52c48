// Replacement for the app's HTTP server (HttpConstants.SERIVCE_IP), which can't be had. It serves the
// app's form-POST interface (<base>/front/<name>.htm, JSON answers, KEY checked) from data.json beside
// it, kept in memory while it runs, answers the update stand-in at <base>/update, and serves every
// picture path as a small plain placeholder PNG. Runs and tests start it on a free port of 127.0.0.1.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class WallServer implements HttpHandler {

	private final HttpServer http;
	private final JSONObject data;

	private WallServer() throws IOException, JSONException {
		InputStream in = WallServer.class.getResourceAsStream("data.json");
		data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		in.close();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this);
	}

	/** Starts a server with a fresh copy of data.json on a free port of 127.0.0.1. */
	public static WallServer start() throws IOException, JSONException {
		System.setProperty("java.awt.headless", "true");
		WallServer server = new WallServer();
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** http://127.0.0.1:port, the picture base; the interface is under /front/. */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The data the server keeps: heroes, pictures, categories, areas, users, records, release. */
	public JSONObject data() {
		return data;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String type = "application/json;charset=UTF-8";
		byte[] body;
		try {
			if (path.startsWith("/front/") && path.endsWith(".htm")) {
				String name = path.substring("/front/".length(), path.length() - ".htm".length());
				String text = answer(name, form(exchange.getRequestBody()));
				if (text == null) {
					status = 403;
					text = "{\"status\":false,\"msg\":\"KEY校验失败\"}";
				}
				body = text.getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/update")) {
				JSONObject release = release();
				status = release == null ? 404 : 200;
				body = (release == null ? "{}" : new JSONObject().put("data", release).toString())
						.getBytes(StandardCharsets.UTF_8);
			} else {
				type = "image/png";
				body = placeholder(path);
			}
		} catch (JSONException e) {
			status = 500;
			body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The answer of one interface, or null when KEY is not the MD5 of the values it signs. */
	private synchronized String answer(String name, Map<String, String> p) throws JSONException {
		String userCode = value(p, "userCode");
		String category = value(p, "category");
		switch (name) {
		case "getUserInfo":
			return signed(p, userCode) ? user(userCode).toString() : null;
		case "getAreass":
			return signed(p, "") ? data.getJSONArray("areas").toString() : null;
		case "getPictrueCategorys":
			return signed(p, "") ? data.getJSONArray("categories").toString() : null;
		case "getApkVersion":
			return signed(p, "") ? String.valueOf(release()) : null;
		case "getHeroesList":
			String orderby = value(p, "orderby");
			String searchName = value(p, "searchName");
			return signed(p, category + orderby + searchName) ? heroes(category, orderby, searchName).toString() : null;
		case "getPictureByHero":
			return signed(p, value(p, "heroId")) ? select("pictures", "heroId", value(p, "heroId")).toString() : null;
		case "getPictureByCategory":
			if (!signed(p, category)) {
				return null;
			}
			return (category.isEmpty() ? data.getJSONArray("pictures") : select("pictures", "categoryCode", category)).toString();
		case "getConvertApplyByUser":
			if (!signed(p, userCode)) {
				return null;
			}
			JSONArray records = select("records", "userCode", userCode);
			JSONArray newestFirst = new JSONArray();
			for (int i = records.length() - 1; i >= 0; i--) {
				newestFirst.put(records.get(i));
			}
			return newestFirst.toString();
		case "addConvertApply":
			boolean ok = signed(p, userCode + value(p, "theGoods") + value(p, "gameId") + value(p, "gameArea"));
			return ok ? convert(p).toString() : null;
		default:
			return "{\"status\":false,\"msg\":\"未知接口\"}";
		}
	}

	private static boolean signed(Map<String, String> p, String values) {
		return md5(values).equals(p.get("KEY"));
	}

	private static String value(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key) : "";
	}

	private JSONArray select(String list, String field, String value) throws JSONException {
		JSONArray all = data.getJSONArray(list);
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString(field).equals(value)) {
				found.put(all.getJSONObject(i));
			}
		}
		return found;
	}

	/** Heroes in the category ("" = all) whose name holds searchName, in order of orderby. */
	private JSONArray heroes(String category, final String orderby, String searchName) throws JSONException {
		JSONArray all = data.getJSONArray("heroes");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject hero = all.getJSONObject(i);
			boolean inCategory = category.isEmpty()
					|| ("," + hero.getString("categories") + ",").contains("," + category + ",");
			boolean named = hero.getString("heroName").contains(searchName)
					|| hero.getString("heroFullName").contains(searchName);
			if (inCategory && named) {
				found.add(hero);
			}
		}
		if (!orderby.isEmpty()) {
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Integer.compare(a.optInt(orderby), b.optInt(orderby));
				}
			});
		}
		return new JSONArray(found);
	}

	/** The user's points; a user the server has not seen starts with none. */
	private JSONObject user(String userCode) throws JSONException {
		JSONArray users = select("users", "userCode", userCode);
		if (users.length() > 0) {
			return users.getJSONObject(0);
		}
		JSONObject user = new JSONObject().put("userCode", userCode).put("points", "0");
		data.getJSONArray("users").put(user);
		return user;
	}

	/** Spends the skin's points and keeps a record in progress, or refuses when they are short. */
	private JSONObject convert(Map<String, String> p) throws JSONException {
		JSONArray pictures = select("pictures", "pictureId", value(p, "goodsId"));
		JSONObject user = user(value(p, "userCode"));
		if (pictures.length() == 0) {
			return new JSONObject().put("status", false);
		}
		JSONObject picture = pictures.getJSONObject(0);
		int points = Integer.parseInt(user.getString("points"));
		int price = Integer.parseInt(picture.getString("points"));
		if (points < price) {
			return new JSONObject().put("status", false);
		}
		user.put("points", String.valueOf(points - price));
		Date now = new Date();
		JSONArray records = data.getJSONArray("records");
		records.put(new JSONObject().put("convertApplyId", String.valueOf(records.length() + 1))
				.put("userCode", user.getString("userCode")).put("goodsId", value(p, "goodsId"))
				.put("goodsType", value(p, "goodsType")).put("theGoods", value(p, "theGoods"))
				.put("gameId", value(p, "gameId")).put("gameArea", value(p, "gameArea"))
				.put("points", picture.getString("points")).put("price", picture.getString("price"))
				.put("imgSrc", picture.getString("middlePicSrc"))
				.put("applyTime", String.valueOf(now.getTime()))
				.put("applyTimeShow", new SimpleDateFormat("yyyy-MM-dd").format(now))
				.put("status", "0"));
		return new JSONObject().put("status", true);
	}

	/** The newest release, its appUrl made absolute, or null when there is none. */
	private JSONObject release() throws JSONException {
		JSONObject release = data.optJSONObject("release");
		if (release == null) {
			return null;
		}
		return new JSONObject(release.toString()).put("appUrl", baseUrl() + release.getString("appUrl"));
	}

	/** A solid 120x180 PNG whose colour follows the path, so that pictures tell apart. */
	private static byte[] placeholder(String path) throws IOException {
		BufferedImage image = new BufferedImage(120, 180, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}
}
