/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here): a point of interest (the stand-in has none). */
package com.baidu.mapapi.map;

public class MapPoi {
}
