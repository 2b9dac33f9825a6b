/*
 * Stand-in for the listener interface of an obfuscated analytics and self-update SDK (com.a.a.b,
 * absent from the tree): the update check's result, 0 meaning "an update was found". Plain code
 * written for this project.
 */
package com.a.a;

public interface b {
	void a(int code);
}
