/*
 * Stand-in for the obfuscated JSON library's object type (json-simple's JSONObject under its packed name).
 * Backed by com.googlecode.json-simple:json-simple 1.1.1.
 */
package a.a.a;

import org.json.simple.JSONObject;

public class b extends JSONObject {
	public String a() {
		return toJSONString();
	}
}
