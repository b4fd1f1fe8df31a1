package com.scoreloop.client.android.core.model;

/**
 * Stand-in for Scoreloop's SearchList. The stand-in holds one list, every score sent to it.
 */
public class SearchList {
	private static final SearchList GLOBAL = new SearchList();

	public static SearchList getGlobalScoreSearchList() {
		return GLOBAL;
	}
}
