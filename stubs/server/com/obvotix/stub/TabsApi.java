/*
 * Part of the API server stand-in (see ApiServer): the onboarding steps (interests, style result, recommended magazines) and magazine update counts.
 */
package com.obvotix.stub;

final class TabsApi {
	static void register(ApiServer server) {
	}
}
