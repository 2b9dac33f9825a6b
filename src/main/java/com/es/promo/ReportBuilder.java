/*
 * A fluent builder that collects report fields into one map under fixed snake-case keys and passes
 * them to ReportSender.create in build(). Each setter overwrites its key, so the last call wins.
 * build() adds the host package name. Values are stored as given, as Integer or String, including
 * null from the string setters.
 */
package com.es.promo;

import android.content.Context;

import com.es.model.AppInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组装一次上报的参数，build() 得到发送它的 ReportSender（由调用方 start）。
 */
public final class ReportBuilder {
	private Context context;
	/**
	 * A raw map, so Integer and String values can share it.
	 */
	private Map params = new HashMap();

	public ReportBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Returns this so that setters can be chained.
	 */
	private ReportBuilder put(String key, Object value) {
		params.put(key, value);
		return this;
	}

	/** -1 installed apps filtered out, 2 click, 4 downloaded, 5 opened installed app, 7 direct download */
	public ReportBuilder setEvent(int event) {
		return put("event", Integer.valueOf(event));
	}

	public ReportBuilder setSource(int source) {
		return put("source", Integer.valueOf(source));
	}

	public ReportBuilder setAction(int action) {
		// Stored under action_type, not action.
		return put("action_type", Integer.valueOf(action));
	}

	public ReportBuilder setIndex(int index) {
		return put("index", Integer.valueOf(index));
	}

	public ReportBuilder setType(int type) {
		return put("type", Integer.valueOf(type));
	}

	public ReportBuilder setMode(int mode) {
		return put("mode", Integer.valueOf(mode));
	}

	public ReportBuilder setPageSize(int pageSize) {
		return put("page_size", Integer.valueOf(pageSize));
	}

	public ReportBuilder setCount(int count) {
		return put("count", Integer.valueOf(count));
	}

	public ReportBuilder setOffset(int offset) {
		return put("offset", Integer.valueOf(offset));
	}

	public ReportBuilder setPage(int page) {
		return put("page", Integer.valueOf(page));
	}

	public ReportBuilder setPosition(int position) {
		return put("position", Integer.valueOf(position));
	}

	public ReportBuilder setSlot(int slot) {
		return put("slot", Integer.valueOf(slot));
	}

	/**
	 * Joins identifiers with commas: identifiers a and b give "a,b", an empty array gives "", and
	 * a null identifier is written as the text null.
	 */
	public ReportBuilder setPromoters(AppInfo[] promoters) {
		StringBuilder ids = new StringBuilder();
		for (AppInfo info : promoters) {
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(info.identifier);
		}
		return put("promoter", ids.toString());
	}

	public ReportBuilder setPromoterList(List promoters) {
		// The list must hold only AppInfo objects, or toArray throws ArrayStoreException.
		return setPromoters((AppInfo[]) promoters.toArray(new AppInfo[promoters.size()]));
	}

	public ReportBuilder setItems(List items) {
		return setPromoterList(items);
	}

	public ReportBuilder setSlotId(String slotId) {
		return put("slot_id", slotId);
	}

	public ReportBuilder setSid(String sid) {
		return put("sid", sid);
	}

	public ReportBuilder setKey(String key) {
		return put("key", key);
	}

	public ReportBuilder setSourceId(String sourceId) {
		return put("source_id", sourceId);
	}

	public ReportBuilder setChannel(String channel) {
		return put("channel", channel);
	}

	public ReportBuilder setAppKey(String appKey) {
		return put("app_key", appKey);
	}

	public ReportSender build() {
		// Adds the host app's package name just before the sender is made.
		params.put("package", context.getPackageName());
		return ReportSender.create(context, params);
	}
}
