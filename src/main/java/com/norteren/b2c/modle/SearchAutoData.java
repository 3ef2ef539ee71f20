/*
 * Holds one history string, which the search history DAO fills and reads.
 */
package com.norteren.b2c.modle;

/**
 * A searched word kept in the search history.
 */
public class SearchAutoData {

	private String history;

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}
}
