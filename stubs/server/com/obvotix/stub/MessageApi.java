/*
 * Part of the API server stand-in (see ApiServer): @-mentions, private messages, magazine search, the recommend page, push notices and invites.
 */
package com.obvotix.stub;

final class MessageApi {
	static void register(ApiServer server) {
	}
}
