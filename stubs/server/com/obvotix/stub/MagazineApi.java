/*
 * Part of the API server stand-in (see ApiServer): magazine pages and feeds, picture uploads, posts, topics and Weibo friends.
 */
package com.obvotix.stub;

final class MagazineApi {
	static void register(ApiServer server) {
	}
}
