/*
 * Holds one feed entry's text fields. RSSHandler assigns the public fields directly, while
 * RSSHandler2 uses the setters, which decode HTML in title and description only.
 */
package com.torrorio.ESPNWidget;

import android.content.Context;
import android.text.Html;

class RSSItem {
	public String title;
	public String link;
	public String description;
	public String pubDate;
	public String author;
	public String content_encoded;
	public String imageURL;

	Context context;

	/**
	 * Builds a multi-line debug string of the main fields; imageURL is left out.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("title: " + title + "\n");
		sb.append("link: " + link + "\n");
		sb.append("description: " + description + "\n");
		sb.append("pubDate: " + pubDate + "\n");
		sb.append("author: " + author + "\n");
		sb.append("content_encoded: " + content_encoded + "\n");
		return sb.toString();
	}
	
	/**
	 * Html.fromHtml strips tags and decodes entities, so "A &amp; B" becomes "A & B".
	 */
	public void setTitle(String title) {
        this.title = Html.fromHtml(title).toString();
    }

    /**
     * Decoded in the same way as the title; dates, links, authors and encoded content are stored
     * as given.
     */
    public void setDescription(String description) {
        this.description = Html.fromHtml(description).toString();
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }
    
    public void setEncodedContent(String encodedContent) {
        this.content_encoded = encodedContent;
    }
    
    public void setLink(String link) {
        this.link = link;
    }
    
    public void setAuthor(String author) {
        this.author = author;
    }
}
