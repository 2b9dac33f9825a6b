package com.obvotix.app.net;

/** The requester type under the name some callers use (see Requester). */
public interface HttpRequester2 extends Requester {
}
