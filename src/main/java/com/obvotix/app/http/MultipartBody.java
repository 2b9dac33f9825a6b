package com.obvotix.app.http;

/** The multipart body of com.obvotix.app.net under the http package's name. */
public class MultipartBody extends com.obvotix.app.net.MultipartBody {
}
