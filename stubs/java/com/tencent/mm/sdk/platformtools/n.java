/*
 * Stand-in for the WeChat share SDK's XML helper (obfuscated "n" of
 * com.tencent.mm.sdk.platformtools), used to read the asset amm_manifest.xml. Plain code written
 * for this project.
 */
package com.tencent.mm.sdk.platformtools;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class n {
	private n() {
	}

	/** Parses an XML stream; the stream is closed. */
	public static Document a(InputStream in) throws Exception {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Flattens the document under its root element: ".root.child" holds an element's text and
	 * ".root.child.$attr" its attributes (e.g. ".manifest.wxapp.$appid"). Empty when the root is
	 * not named so. The first of several same-named elements wins.
	 */
	public static Map a(Document doc, String root) {
		Map map = new HashMap();
		Element element = doc.getDocumentElement();
		if (element != null && root.equals(element.getTagName())) {
			put(map, "." + root, element);
		}
		return map;
	}

	private static void put(Map map, String key, Element element) {
		if (map.containsKey(key)) {
			return;
		}
		NamedNodeMap attrs = element.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node attr = attrs.item(i);
			map.put(key + ".$" + attr.getNodeName(), attr.getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				put(map, key + "." + child.getNodeName(), (Element) child);
			} else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		map.put(key, text.toString().trim());
	}
}
