// Stand-in for the image loader's request options: only what this app calls.
package com.bumptech.glide.request;

/** A free-standing set of options, applied to a request with applyOptions / apply. */
public class RequestOptions extends BaseRequestOptions {
}
