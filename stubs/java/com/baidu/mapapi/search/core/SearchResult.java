/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here): a search result with its error value. */
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
