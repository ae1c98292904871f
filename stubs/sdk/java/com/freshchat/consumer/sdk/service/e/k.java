// Stand-in for an internal class of the Freshchat SDK (not served by the registry), used by the
// Freshchat file service/c/e.java: the result of a service request.
package com.freshchat.consumer.sdk.service.e;

public class k {
}
