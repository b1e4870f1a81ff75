/*
 * Downloads an RSS or Atom feed and turns its entries into RSSItem objects in the public rssItems
 * list, trying three parsers in turn. createFeed first uses this object as a SAX handler.
 * startElement raises one flag per element of interest, characters copies the buffered text into
 * the field whose flag is up, and endElement lowers the flag. When endElement is outside an item
 * and title, description, pubDate and link are all set, it shortens the date, decodes HTML and
 * appends the item. If that path throws, createDOMFeed reads a DOM tree, and if that fails,
 * createPullFeed walks the feed with a pull parser. All three share currentItem and rssItems and
 * replace the list, so one instance should run one feed at a time.
 */
package com.torrorio.ESPNWidget;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;

public class RSSHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	private final static int TARGET_FEED=0;
	/**
	 * Only TARGET_ARTICLES lets endElement append items; createFeed sets it before parsing, and
	 * nothing in this class reads TARGET_FEED.
	 */
	private final static int TARGET_ARTICLES=1;

	/**
	 * True from an item or entry start tag to its end tag; characters stores text only while it is
	 * set, and endElement treats false as the point where an item may be complete.
	 */
	private boolean inItem = false;
	private boolean inTitle = false;
	private boolean inLink = false;
	private boolean inDescription = false;
	private boolean inPubDate = false;
	private boolean inContentEncoded=false;
	private boolean inAuthor=false;

	/**
	 * Starts at 0, which equals TARGET_FEED, so the SAX callbacks append nothing unless createFeed
	 * has set TARGET_ARTICLES.
	 */
	private int targetFlag;

	private URL feedURL;

	//the list of requested articles
	public List rssItems;

	/**
	 * The item being filled; each path swaps in a fresh RSSItem after appending, so later text
	 * cannot overwrite an item already in the list.
	 */
	private RSSItem currentItem = new RSSItem();

	private static final String TAG="RSSHandler";

	private static final int ARTICLES_LIMIT=15;
	private int articlesAdded=0;

	public RSSHandler() { }

	// ===========================================================
	// Methods
	// ===========================================================

	public StringBuffer currentString;

	/**
	 * Callbacks match on the local name, so dc:creator arrives as creator and content:encoded as
	 * encoded; unlisted elements only reset the text buffer.
	 */
	@Override
	public void startElement(String uri, String name, String qName, Attributes atts) {


		// Resetting at every start tag means a field receives only the text that follows the most
		// recent start tag.
		currentString=new StringBuffer();

		if (name.trim().equals("title")) {
			inTitle = true;
		}

		else if (name.trim().equals("item")) {
			inItem = true;

		}

		else if (name.trim().equals("entry")) {
			inItem = true;

		}

		else if (name.trim().equals("link")) {
			inLink = true;
			// An Atom link carries its URL in href, so it is stored at once and inLink is cleared
			// so later text cannot replace it; an href outside an item is ignored.
			if(atts.getValue("href") != null && inItem==true) {
				currentItem.link=atts.getValue("href");
				inLink = false;
			}
		}

		else if (name.trim().equals("description")) {
			inDescription=true;
		}

		else if (name.trim().equals("summary")) {
			inDescription=true;
		}

		else if (name.trim().equals("pubDate")) {
			inPubDate=true;
		}

		else if (name.trim().equals("published")) {
			inPubDate=true;
		}

		else if (name.trim().equals("encoded")) {
			inContentEncoded=true;
		}

		else if (name.trim().equals("creator")) {
			inAuthor=true;
		}
	}

	@Override
	public void endElement(String uri, String name, String qName) throws SAXException {

		if (name.trim().equals("title")) {
			inTitle = false;
		}

		else if (name.trim().equals("item")) {
			inItem = false;
		}

		else if (name.trim().equals("entry")) {
			inItem = false;
		}

		else if (name.trim().equals("link")) {
			inLink = false;
		}

		else if (name.trim().equals("description")) {
			inDescription=false;
		}

		else if (name.trim().equals("summary")) {
			inDescription=false;
		}

		else if (name.trim().equals("pubDate")) {
			inPubDate=false;
		}

		else if (name.trim().equals("published")) {
			inPubDate=false;
		}

		else if (name.trim().equals("encoded")) {
			inContentEncoded=false;
		}

		else if (name.trim().equals("creator")) {
			inAuthor=false;
		}

		// This also runs for every end tag after the last item, so the same item can be logged
		// several times.
		if(inItem==false) {
			Log.d("title", ""+currentItem.title);
			Log.d("description", ""+currentItem.description);
			Log.d("pubDate", ""+currentItem.pubDate);
			Log.d("link", ""+currentItem.link);
		}
		// An item is complete only at its end tag, after its creator and encoded content.
		if(targetFlag==TARGET_ARTICLES && inItem==false && currentItem.title !=null && currentItem.description!=null && currentItem.pubDate!=null &&
				currentItem.link!=null) {
			

			// For example, a value of six space-separated parts (weekday, day, month, year, time,
			// zone) keeps only its first four, dropping time and zone.
			String[] pubDateElement=currentItem.pubDate.split(" ");

			// A date of fewer than four parts, such as an Atom timestamp, is kept whole.
			if(pubDateElement.length>=4) {
				String pubDate=pubDateElement[0] + " " +pubDateElement[1] + " " +pubDateElement[2] + " " +pubDateElement[3];
				currentItem.pubDate=pubDate;
			}
			

			//decode html title & description
			currentItem.title=Html.fromHtml(currentItem.title).toString();
			currentItem.description=Html.fromHtml(currentItem.description).toString();

			// The completed item goes into the list, and a new one takes its place, so the flags
			// of the next item fill a clean object.
			rssItems.add(currentItem);
			currentItem = new RSSItem();
		}
	}

	@Override
	public void characters(char ch[], int start, int length) {

		// Copies the whole char array, then cuts out the [start, start+length) slice that this
		// call covers.
		String chars = (new String(ch)).substring(start, start + length);
		
		// The parser may deliver one text node in several calls, so the buffer collects the pieces
		// and each field receives the full text so far; for example, "A ", "&" and " B" end as "A
		// & B".
		currentString.append(chars);
		chars=currentString.toString();
		
		// Text outside any item, such as the channel title, is never stored.
		if(inItem==true) {
			if (inLink) {
				currentItem.link=chars;
			}
			if (inTitle) {
				currentItem.title=chars;
			}
			
			if (inPubDate) {
				currentItem.pubDate=chars;
			}
			if (inDescription) {
				currentItem.description=chars;
			}
			// Once any text arrives inside an item, description is at least empty, so an item with
			// no description element still passes endElement's completeness check.
			if(currentItem.description==null)
				currentItem.description="";
				
			if (inContentEncoded) {
				currentItem.content_encoded=chars;
			}
			if (inAuthor) {
				currentItem.author=chars;
			}
			
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================


	public void createFeed(Context ctx,URL url) {

		try {

			// This flag must be set before parse, or endElement would add no items.
			targetFlag=TARGET_ARTICLES;

			// A fresh list per call, so items from an earlier feed never mix in.
			rssItems = new ArrayList();

			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// The element callbacks read the local name, which only a namespace-aware parser fills in.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();
			/* Apply this handler to the XML-Reader*/
			xr.setContentHandler(this);

			// The cast requires an http or https URL; any other scheme throws ClassCastException
			// and moves on to the DOM fallback.
			URLConnection connection = url.openConnection();
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			// Sends the request. An error status makes getInputStream throw IOException, which
			// starts the fallback chain.
			httpConnection.getResponseCode();

			InputStream in = httpConnection.getInputStream();
			String results=slurp(in);
			in.close();
			// MODE_PRIVATE without append overwrites the tmp.rss left by the previous call.
			FileOutputStream fos = ctx.openFileOutput("tmp.rss", Context.MODE_PRIVATE);
			PrintStream p=new PrintStream(fos, false, "ISO-8859-1");
			p.print(results);
			p.close();
			fos.flush();
			fos.close();
			FileInputStream fis = ctx.openFileInput("tmp.rss");

			// Parsing the byte stream lets the SAX parser pick the encoding from the XML
			// declaration or byte order mark.
			xr.parse(new InputSource(fis));
		} catch (Exception e) {
			// Items that SAX appended before the failure are dropped, because createDOMFeed and
			// createPullFeed each start a new list.
			Log.d("RSSHandler SAXParser Error", e.toString());
			try {
				Log.d(TAG,"Try DOM Parser");
				createDOMFeed(ctx, url);
			} catch (Exception e2) {
				Log.d("RSSHandler DOMParser Error", e2.toString());
				try {
					Log.d(TAG,"Try Pull Parser");
					createPullFeed(ctx, url);
				} catch (Exception e3) {
					Log.d("RSSHandler PullParser Error", e3.toString());
				}
			}
		}
	}



	/**
	 * Reads the whole stream into one string of one char per byte (ISO-8859-1), so that
	 * createFeed writes the feed's own bytes back to tmp.rss and the parser reads their encoding.
	 */
	public static String slurp (InputStream in) throws IOException {
		// Reads 4096-byte chunks until read returns -1, holding the whole body in memory; an empty
		// stream yields an empty string.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		return out.toString("ISO-8859-1");
	}


	/**
	 * Second fallback. It downloads the feed again over a new connection and builds a full DOM
	 * tree before reading any item.
	 */
	public void createDOMFeed(Context ctx, URL url) {

		rssItems = new ArrayList();

		DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
		try{
			DocumentBuilder db=dbf.newDocumentBuilder();

			URLConnection c = url.openConnection();
			Document doc = db.parse(c.getInputStream());
			Element topElement=doc.getDocumentElement();

			// RSS feeds use item elements; only when there are none are Atom entry elements read
			// instead.
			NodeList items = topElement.getElementsByTagName("item");
			if(items.getLength()==0) {
				items = topElement.getElementsByTagName("entry");
			}

			for (int i=0; i<items.getLength(); i++) {
				Log.d("DOM", i+"");
				Element item = (Element) items.item(i);
				currentItem = new RSSItem();

				// getElementsByTagName searches all descendants of the item, and item(0) returns
				// null when no element matches; the null checks below rely on this.
				Element titleNode = (Element) item.getElementsByTagName("title").item(0);
				Element linkNode = (Element) item.getElementsByTagName("link").item(0);
				Element descriptionNode = (Element) item.getElementsByTagName("description").item(0);
				Element pubDateNode = (Element) item.getElementsByTagName("pubDate").item(0);
				Element contentNode = (Element) item.getElementsByTagName("encoded").item(0);
				Element imageNode = (Element) item.getElementsByTagName("imageURL").item(0);
				Element authorNode = (Element) item.getElementsByTagName("creator").item(0);

				// Each field takes the value of the element's first child node, that is, its first
				// text or CDATA node.
				if(titleNode!=null)
					currentItem.title=titleNode.getFirstChild().getNodeValue();

				if(linkNode!=null)
					currentItem.link=linkNode.getFirstChild().getNodeValue();

				if(descriptionNode!=null)
					currentItem.description=descriptionNode.getFirstChild().getNodeValue();

				if(pubDateNode!=null)
					currentItem.pubDate=pubDateNode.getFirstChild().getNodeValue();

				if(contentNode!=null)
					currentItem.content_encoded=contentNode.getFirstChild().getNodeValue();

				if(imageNode!=null)
					currentItem.imageURL=imageNode.getFirstChild().getNodeValue();

				if(authorNode!=null)
					currentItem.author=authorNode.getFirstChild().getNodeValue();

				// Unlike the SAX path, every item is appended whether or not fields are missing,
				// and titles and descriptions stay HTML-encoded with dates in full.
				rssItems.add(currentItem);
			}
		}catch(Exception e){
			// This method catches its own failures and calls the pull parser itself, so
			// createFeed's inner pull fallback runs only if that call throws past here.
			Log.d("RSSHandler DOMParser Error", e.toString());
			try {
				Log.d(TAG,"Try Pull Parser");
				createPullFeed(ctx,url);
			} catch (Exception e2) {
				Log.d("RSSHandler PullParser Error", e2.toString());
			}
		}
	}


	/**
	 * Last fallback. It downloads the feed a third time, and the null encoding lets the parser
	 * detect the encoding from the stream.
	 */
	public void createPullFeed(Context ctx, URL url) {

		XmlPullParser parser = Xml.newPullParser();

		try {

			URLConnection c = url.openConnection();
			InputStream in = c.getInputStream();
			parser.setInput(in, null);

			// Returns the type of the current event (START_TAG, END_TAG, TEXT,
			// etc.)
			int eventType = parser.getEventType();
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {

				try {

					String name = null;
					switch (eventType) {

					// getEventType reports START_DOCUMENT first, so the first pass creates the
					// list before any item is added.
					case XmlPullParser.START_DOCUMENT:
						rssItems = new ArrayList();
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						// Only an item tag starts a new RSSItem. Channel-level fields before the
						// first item go into the leftover currentItem, which the first item tag
						// replaces.
						if (name.equalsIgnoreCase("item")) {
							currentItem = new RSSItem();
						} else if (currentItem != null) {
							if (name.equalsIgnoreCase("title")) {
								// nextText reads the element's text and stops on its END_TAG, so
								// the following next() never sees the text as a separate event.
								currentItem.title = parser.nextText();
							} else if (name.equalsIgnoreCase("link")) {
								currentItem.link = parser.nextText();
							} else if (name.equalsIgnoreCase("description")) {
								currentItem.description = parser.nextText();
							} else if (name.equalsIgnoreCase("pubDate")) {
								currentItem.pubDate = parser.nextText();
							} else if (name.equalsIgnoreCase("encoded")) {
								currentItem.content_encoded = parser.nextText();
							} else if (name.equalsIgnoreCase("imageURL")) {
								currentItem.imageURL = parser.nextText();
							} else if (name.equalsIgnoreCase("creator")) {
								currentItem.author = parser.nextText();
							}
						}
						break;
					case XmlPullParser.END_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("item") && currentItem != null) {
							rssItems.add(currentItem);
						} else if (name.equalsIgnoreCase("channel")) {
							// Ending at the channel close stops the loop before END_DOCUMENT.
							done = true;
						}
						break;
					}
					eventType = parser.next();
				} catch (Exception e) {
					Log.d("createPullFeed", "skip this line " + e);
					// A failure inside one event is logged and the parser moves one event on; if
					// next() itself throws, the outer catch ends the parse.
					eventType = parser.next();
				}
			}
			in.close();

		} catch (Exception e) {
			Log.d("RSSHandler", "Pull parser failed", e);
		}
	}

}
