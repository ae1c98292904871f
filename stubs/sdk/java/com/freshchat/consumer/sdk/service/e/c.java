// Stand-in for an internal class of the Freshchat SDK (not served by the registry), used by the
// Freshchat file service/c/e.java: the request "fetch the expected conversation response times".
package com.freshchat.consumer.sdk.service.e;

public class c {
}
