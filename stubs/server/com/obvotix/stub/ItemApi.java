/*
 * Part of the API server stand-in (see ApiServer): an item's replies, forwards, deletes and likers.
 */
package com.obvotix.stub;

final class ItemApi {
	static void register(ApiServer server) {
	}
}
