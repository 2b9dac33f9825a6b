/*
 * Part of the API server stand-in (see ApiServer): the ad-exchange server (promoters, reports, the app download).
 * A plain stand-in for the app-exchange ad network the SDK in com.es / com.download.common calls through
 * Config.promoterUrls and Config.reportUrls: its promoters come from the "exchange" section of the seed,
 * paged by the sid cursor each page hands out; reports are taken and recorded (Store.log); each promoter
 * has a small .apk, a landing page and an icon (a /pic/ placeholder).
 */
package com.obvotix.stub;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

final class ExchangeApi {
	/** Promoters in one page: more than the wall's box shows (Config.maxItems rows), so the list scrolls and pages. */
	static final int PAGE = 10;

	static void register(ApiServer server) {
		server.on("exchange/promoters", ExchangeApi::promoters);
		server.on("exchange/report", r -> r.get("package", "").isEmpty()
				? Reply.status(400, Reply.obj("status", "error", "error", "package_required"))
				: Reply.json(Reply.obj("status", "ok")));
		server.on("exchange/apk/", ExchangeApi::apk);
		server.on("exchange/page/", r -> {
			JSONObject p = promoter(r.store, r.path.substring("exchange/page/".length()));
			if (p == null) {
				return Reply.status(404, Reply.obj("error", "not_found"));
			}
			return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + p.get("name") + "</title></head><body><h3>" + p.get("name")
					+ "</h3><p>" + p.get("description") + "</p><a href=\"" + apkUrl(r.store, p) + "\">下载</a></body></html>");
		});
	}

	static JSONArray seeded(Store store) {
		return (JSONArray) ((JSONObject) store.seed.get("exchange")).get("promoters");
	}

	static JSONObject promoter(Store store, String id) {
		for (Object o : seeded(store)) {
			if (String.valueOf(((JSONObject) o).get("id")).equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** One page of the wall named by slot_id (none: the app's own wall), from the offset the sid cursor holds. */
	static Reply promoters(Request r) {
		String slot = r.get("slot_id", "");
		String sid = r.get("sid", "");
		int offset = sid.startsWith("s") ? Integer.parseInt(sid.substring(1)) : 0;
		List<Object> wall = new ArrayList<Object>();
		for (Object o : seeded(r.store)) {
			JSONObject p = (JSONObject) o;
			if (slot.equals(Store.str(p, "slot", ""))) {
				wall.add(json(r.store, p));
			}
		}
		List<Object> page = wall.subList(Math.min(offset, wall.size()), Math.min(offset + PAGE, wall.size()));
		JSONObject exchange = (JSONObject) r.store.seed.get("exchange");
		return Reply.json(Reply.obj("status", "1", "sid", "s" + (offset + page.size()), "filter", exchange.get("filter"),
				"show_size", exchange.get("show_size"), "interval", exchange.get("interval"), "preload", 1, "landing_image", "",
				"promoters", new ArrayList<Object>(page)));
	}

	/** A promoter in the keys AppInfo.fromJson reads: its url is the .apk, its landing page or the seed's own (sdk://...). */
	static Map<String, Object> json(Store store, JSONObject p) {
		int action = ((Number) p.get("action_type")).intValue();
		String url = Store.str(p, "url", action >= 2 ? store.base + "/exchange/page/" + p.get("id") : apkUrl(store, p));
		return Reply.obj("id", p.get("id"), "package_name", p.get("package_name"), "name", p.get("name"),
				"summary", p.get("summary"), "description", p.get("description"), "developer", p.get("developer"),
				"action_type", action, "type", p.getOrDefault("type", 0L), "url", url,
				"icon_url", store.picUrl("app" + p.get("id"), "a"), "size", apk(Store.str(p, "package_name")).length);
	}

	static String apkUrl(Store store, JSONObject p) {
		return store.base + "/exchange/apk/" + p.get("package_name") + ".apk";
	}

	/** The app's .apk; a "Range: bytes=N-" request gets the rest from byte N, as a resumed download asks. */
	static Reply apk(Request r) throws Exception {
		String name = r.path.substring("exchange/apk/".length()).replaceAll("\\.apk$", "");
		boolean known = false;
		for (Object o : seeded(r.store)) {
			known |= name.equals(((JSONObject) o).get("package_name"));
		}
		if (!known) {
			return Reply.status(404, Reply.obj("error", "not_found"));
		}
		byte[] apk = apk(name);
		String range = r.headers.getFirst("Range");
		if (range != null && range.matches("bytes=\\d+-")) {
			int from = Math.min(apk.length, Integer.parseInt(range.replaceAll("\\D", "")));
			Reply rest = new Reply(206, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, apk.length));
			rest.headers.put("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
			return rest;
		}
		return new Reply(200, "application/vnd.android.package-archive", apk);
	}

	/** A small archive standing in for the app's package: its name and some filler, the same bytes on every call. */
	static byte[] apk(String packageName) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			zip.write(("Manifest-Version: 1.0\nPackage: " + packageName + "\n").getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("classes.dex"));
			byte[] filler = new byte[24 * 1024];
			new Random(packageName.hashCode()).nextBytes(filler);
			zip.write(filler);
			zip.close();
			return bytes.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
