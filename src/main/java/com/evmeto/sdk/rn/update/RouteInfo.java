/*
 * Bare holder of the two routeMap strings, with no logic.
 */
package com.evmeto.sdk.rn.update;

/**
 * One entry of a bundle's routeMap.json: b is the route name, c the "Module.Component" it opens.
 */
public class RouteInfo {
    public String b;
    public String c;
}
