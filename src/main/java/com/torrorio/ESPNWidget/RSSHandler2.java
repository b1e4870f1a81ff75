/*
 * Collects up to 15 RSS items or Atom entries from a feed URL as RSSItem objects.
 * getLatestArticles parses with this object as SAX content handler. characters gathers text into
 * chars, startElement resets it and remembers a link's href, and endElement stores the text in
 * currentArticle by local name, appending the article at each item or entry end. The fifteenth
 * append throws SAXException to stop parsing, which the first attempt treats as success; any other
 * failure clears the list and retries once with ISO-8859-1 decoding. FlurryAgent analytics events
 * record the outcome, and the returned list may be empty or partial.
 */
package com.torrorio.ESPNWidget;

import android.os.Build;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class RSSHandler2 extends DefaultHandler {

	//The article that's currently being parsed
	private RSSItem currentArticle = new RSSItem();

	//the list of requested articles
	private List<RSSItem> articleList = new ArrayList<RSSItem>();

	// Number of articles added so far
	private int articlesAdded = 0;

	//set up a limit on articles request, in that way RSSHandler doesn't try to parse all articles of big feeders
	private static final int ARTICLES_LIMIT = 15;

	// The current character information being processed
	StringBuffer chars = new StringBuffer();

	//            <link type="text/html" rel="standard" href="
	public String currentHref;
	
	/**
	 * Empties the text buffer at every start tag. For a link tag it keeps href unless the type is
	 * application/atom+xml, so a feed link to itself does not become the article link.
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {
		try {
			chars = new StringBuffer();
		} catch (Exception ex) {
			Log.d("error at start element",""+ex.toString());
			return;
		}
		try {
			if (qName.equals("link")) {
				if(!"application/atom+xml".equals(atts.getValue("type"))) {
					currentHref=atts.getValue("href");
				}
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * Maps the buffered text to currentArticle fields by local name; qName checks keep media:
	 * elements, which share those local names, from overwriting the title or description.
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		try {
			if (localName.equalsIgnoreCase("title")) {
				if (!qName.equals("media:title")) {
					currentArticle.setTitle(chars.toString());
				}
			}else if (localName.equalsIgnoreCase("description") || localName.equalsIgnoreCase("content") || localName.equalsIgnoreCase("summary")) {

				if (!qName.equals("media:content")) {
					currentArticle.setDescription(chars.toString());
				}
			}else if (localName.equalsIgnoreCase("pubDate") || localName.equalsIgnoreCase("updated") || localName.equalsIgnoreCase("published")) {
				// pubDate, updated and published all write the same field, so whichever of them
				// closes last wins.
				currentArticle.setPubDate(chars.toString());
			}else if (localName.equalsIgnoreCase("encoded")) {
				currentArticle.setEncodedContent(chars.toString());
			}else if (localName.equalsIgnoreCase("item") || localName.equalsIgnoreCase("entry")) {
				// The article goes into the list and is replaced by a fresh one, so the next
				// item's fields start empty.
				articleList.add(currentArticle);
				currentArticle = new RSSItem();
				articlesAdded++;
				// For example, after the fifteenth item or entry, articlesAdded equals 15 and the
				// exception stops the parser before any more are read.
				if (articlesAdded >= ARTICLES_LIMIT)
					throw new SAXException();
			}
			else if (localName.equalsIgnoreCase("creator")) {
				currentArticle.setAuthor(chars.toString());
			}
			else if(localName.equalsIgnoreCase("link")) {
				try {
					String link=chars.toString();
					// RSS links carry the URL as text and are used when it starts with http; an
					// Atom link has no text, so the href saved by startElement is used instead.
					if(link.indexOf("http")==0) {
						currentArticle.setLink(link);
					}
					else if(currentHref.indexOf("http")==0) {
						currentArticle.setLink(currentHref);
					}
				}
				catch(Exception ex){
				}
			}
		} catch (SAXException limitReached) {
			// Only the article limit throws this; it has to reach the parser to stop it.
			throw limitReached;
		} catch (Exception ex) {
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		try {
			// Text may arrive in several calls per element, so pieces are appended and endElement
			// reads the whole.
			chars.append(new String(ch, start, length));
		} catch (Exception ex) {

		}

	}

	/**
	 * articleList and articlesAdded are reset only on the retry path, so one instance should serve
	 * a single call.
	 */
	public List<RSSItem> getLatestArticles(String urlToRssFeed) {

		try {
			// setup the url
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// endElement reads localName, which only a namespace-aware parser fills in.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			URL url = new URL(urlToRssFeed);

			// create our parser
			xr.setContentHandler(this);

			// parse the feed
			InputSource is = new InputSource(url.openStream());
			try {
				xr.parse(is);
			} catch (SAXException limitReached) {
				// Reaching the article limit ends a successful parse; any other failure is retried.
				if (articlesAdded < ARTICLES_LIMIT) throw limitReached;
			}

			HashMap<String, String> flurryParameters=new HashMap<String, String>();
			flurryParameters.put("link", urlToRssFeed);
			flurryParameters.put("model", Build.MODEL);

			FlurryAgent.onEvent("RSS_PARSING_SUCCESS",flurryParameters);

		} catch (Exception parsingException) {
			// Reached on any failure, including a malformed URL or a network error, not only on
			// parse errors.
			Log.d("RSSHandler error", "failed first parse, retry "+parsingException.toString());
			// The retry parses the whole feed again, so it starts from an empty list.
			articleList.clear();
			articlesAdded = 0;
			try {
				// setup the url
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				URL url = new URL(urlToRssFeed);

				// create our parser
				xr.setContentHandler(this);

				// parse the feed
				InputSource is = new InputSource(url.openStream());
				// Forcing ISO-8859-1 maps every byte to one character, so invalid bytes under the
				// declared encoding no longer stop the parse.
				is.setEncoding("ISO-8859-1");
				xr.parse(is);

				HashMap<String, String> flurryParameters=new HashMap<String, String>();
				flurryParameters.put("link", urlToRssFeed);
				flurryParameters.put("model", Build.MODEL);

				FlurryAgent.onEvent("RSS_PARSING_SUCCESS",flurryParameters);
			} catch (Exception parsingException2) {

				HashMap<String, String> flurryParameters=new HashMap<String, String>();
				flurryParameters.put("link", urlToRssFeed);
				flurryParameters.put("error", parsingException2.toString()+"");
				flurryParameters.put("model", Build.MODEL);

				// Failure is reported and not rethrown; the caller gets whatever articles were
				// gathered before the error.
				FlurryAgent.onEvent("RSS_PARSING_FAILED",flurryParameters);
			}
		}
		return articleList;
	}
}
