/*
 * Part of the API server stand-in (see ApiServer): the category catalog, search and topic lists.
 */
package com.obvotix.stub;

final class BrowseApi {
	static void register(ApiServer server) {
	}
}
