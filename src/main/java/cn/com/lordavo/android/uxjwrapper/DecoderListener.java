/*
 * Receives the events XMLParser relays: document start and end, element start and end, and the
 * text inside an open element.
 */
package cn.com.lordavo.android.uxjwrapper;

import org.xml.sax.Attributes;

public interface DecoderListener {
	
	public void startDeocument();

	public void endDocument();

	public void startElement(String uri, String localName, String qName, Attributes attributes);

	public void endElement(String uri, String localName, String qName);

	public void parserValue(String aValue);
}
