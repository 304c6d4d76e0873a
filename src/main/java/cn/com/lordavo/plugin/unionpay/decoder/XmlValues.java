/*
 * Flattens an XML document into a map from element name to text by acting as the parser's
 * listener. startElement records the current name, and each text callback appends to that name's
 * entry.
 */
package cn.com.lordavo.plugin.unionpay.decoder;

import org.xml.sax.Attributes;

import cn.com.lordavo.android.uxjwrapper.DecoderListener;
import cn.com.lordavo.android.uxjwrapper.XMLParser;

import java.util.HashMap;

/**
 * 把XML各元素的文本收集为 元素名 -> 文本
 */
class XmlValues implements DecoderListener {

	private final HashMap<String, String> values = new HashMap<String, String>();
	private String tagName;

	/**
	 * @return 空或无法解析的XML返回null
	 */
	static HashMap<String, String> read(String xml) {
		if (xml == null || "".equals(xml.trim())) {
			return null;
		}
		XmlValues listener = new XmlValues();
		try {
			new XMLParser().Decode(xml, listener);
		} catch (Exception e) {
			return null;
		}
		return listener.values;
	}

	public void startDeocument() {
	}

	public void endDocument() {
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Uses qName when the parser leaves localName empty, as a parser that is not
		// namespace-aware does.
		tagName = localName.length() > 0 ? localName : qName;
	}

	public void endElement(String uri, String localName, String qName) {
	}

	public void parserValue(String aValue) {
		String old = values.get(tagName);
		// Text can arrive in several chunks, and repeated elements share one key, so each piece is
		// appended instead of replacing the last one.
		values.put(tagName, old == null ? aValue : old + aValue);
	}
}
