/*
 * Stand-in for the obfuscated JSON library's parser entry (json-simple's JSONValue.parse under its packed name):
 * objects and arrays come out as b and c, bad input gives null.
 */
package a.a.a;

import java.util.List;
import java.util.Map;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;

public class d {
	private static final ContainerFactory FACTORY = new ContainerFactory() {
		public Map createObjectContainer() {
			return new b();
		}

		public List creatArrayContainer() {
			return new c();
		}
	};

	public static Object a(String s) {
		if (s == null) {
			return null;
		}
		try {
			return new JSONParser().parse(s, FACTORY);
		} catch (Exception e) {
			return null;
		}
	}
}
