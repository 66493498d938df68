package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x OverlayItem: a point with a title and a snippet.
 */
public class OverlayItem {
	private GeoPoint point;
	private String title, snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
