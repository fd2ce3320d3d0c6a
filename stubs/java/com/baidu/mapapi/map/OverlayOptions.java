/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here): something drawn on the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
