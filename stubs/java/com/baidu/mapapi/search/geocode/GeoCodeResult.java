/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here): a forward geocoding result (never produced by the stand-in). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
