package com.sdk.payment;

/**
 * Second proxy service slot, so two plug-in services can run at once.
 */
public class ProxyServicePlusA extends ProxyService {
}
