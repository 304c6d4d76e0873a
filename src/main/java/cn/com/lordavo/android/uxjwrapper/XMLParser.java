/*
 * Parses an XML string with a SAX reader and relays its events to a DecoderListener through the
 * inner XmlDecoder. The decoder also writes the current element's name into the outer mTagName. As
 * a result, getTagName called from a listener callback reports the open element, and text is
 * relayed only while that name is set.
 */
package cn.com.lordavo.android.uxjwrapper;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParser {
	
	private String mTagName;
	
	public String getTagName(){
		return mTagName;
	}
	
	public void Decode(String aXmlData, DecoderListener decoderListener) 
			throws SAXException, ParserConfigurationException, IOException {
		// Null or empty input returns without any listener call.
		if(aXmlData!=null && !"".equals(aXmlData)){
	        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();

	        XmlDecoder xmlDecoder = new XmlDecoder(decoderListener);
	        
	        XMLReader xmlReader = saxParserFactory.newSAXParser().getXMLReader();

	        // 不解析外部实体
	        try {
	        	// Turning off external entities stops the reader from loading outside content; a
	        	// reader that rejects these features parses with its defaults.
	        	xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        } catch (SAXException e) {
	        	// 解析器不支持这些特性时按默认设置继续
	        }

	        xmlReader.setContentHandler(xmlDecoder);
	        xmlReader.parse(new InputSource(new StringReader(aXmlData)));
		}
	}  

	public class XmlDecoder extends DefaultHandler {

		private DecoderListener mDecoderListener;
		
		public XmlDecoder(DecoderListener aDecoderListener){
			mDecoderListener = aDecoderListener;
		}
		
		@Override
		public void startDocument() throws SAXException {
			mDecoderListener.startDeocument();
		}

		@Override
		public void endDocument() throws SAXException {
			mDecoderListener.endDocument();
		}
		
		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException {
			 // localName is empty when the reader is not namespace-aware, so the qualified name is
			 // used instead; "<a>" sets "a" either way.
			 mTagName = localName.length() > 0 ? localName : qName;
			 mDecoderListener.startElement(namespaceURI, localName, qName, attr);
		}

	
		@Override
		public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		   // Clearing the name stops text that follows a closing tag from being relayed: for
		   // "<a><b>x</b>y</a>" only "x" reaches the listener.
		   mTagName = "";
		   mDecoderListener.endElement(namespaceURI, localName, qName);
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			// SAX may split one run of text over several calls, so the listener can receive an
			// element's value in pieces.
			if(!"".equals(mTagName)&&length>0){
				String value = new String(ch, start, length);
				mDecoderListener.parserValue(value);
			}
		}
	}
}
