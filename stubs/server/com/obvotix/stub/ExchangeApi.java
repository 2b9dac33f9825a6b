/*
 * Part of the API server stand-in (see ApiServer): the ad-exchange server (promoters, reports, the app download).
 */
package com.obvotix.stub;

final class ExchangeApi {
	static void register(ApiServer server) {
	}
}
