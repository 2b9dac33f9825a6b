package com.obvotix.app.http;

/** The requester type of com.obvotix.app.net under the name some callers use. */
public interface HttpExecutor extends com.obvotix.app.net.Requester {
}
