/*
 * Stand-in for the obfuscated JSON library's array type (json-simple's JSONArray under its packed name).
 */
package a.a.a;

import org.json.simple.JSONArray;

public class c extends JSONArray {
}
