/*
 * Passes report callbacks on to every listener in the static ReportSender.pending list, and does
 * nothing when that list is null or empty. For events it copies only the "action_type" and
 * "promoter" entries into a new map, so listeners never see the other report parameters.
 */
package com.es.promo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ListenerDispatcher implements ReportListener {

	private ReportSender owner;

	ListenerDispatcher(ReportSender owner) {
		this.owner = owner;
	}

	@Override
	public final void onStatus(int status) {
		if (ReportSender.pending != null && ReportSender.pending.size() > 0) {
			for (ReportListener i : (List<ReportListener>) ReportSender.pending) {
				i.onStatus(status);
			}
		}
	}

	@Override
	public final void onEvent(Map data) {
		if (ReportSender.pending == null || ReportSender.pending.size() <= 0) {
			return;
		}
		HashMap map = new HashMap();
		if (data != null) {
			if (data.containsKey("action_type")) {
				int action_type = (Integer) data.get("action_type");
				map.put("action_type", action_type);
			}
			if (data.containsKey("promoter")) {
				String promoter = data.get("promoter").toString();
				map.put("promoter", promoter);
			}
		}
		for (ReportListener i : (List<ReportListener>) ReportSender.pending) {
			i.onEvent(map);
		}
	}

}
