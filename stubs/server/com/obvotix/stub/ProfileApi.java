/*
 * Part of the API server stand-in (see ApiServer): profile edits, avatars, follow lists and followed magazines.
 */
package com.obvotix.stub;

final class ProfileApi {
	static void register(ApiServer server) {
	}
}
