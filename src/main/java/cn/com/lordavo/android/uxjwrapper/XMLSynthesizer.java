/*
 * Writes XML into an in-memory string: a root element named aDocName, with the entries of
 * aDocAttrMap as its attributes. Inside it is one child element per entry of aElemValueMap, with
 * that entry's value as text.
 */
package cn.com.lordavo.android.uxjwrapper;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class XMLSynthesizer {
	public String Synthesize(String aDocName, Map<String,String> aDocAttrMap, Map<String,String> aElemValueMap) 
			throws IllegalArgumentException, IllegalStateException, IOException {
		String xmlString = null;
		// Null is returned for a null or empty root name, or for an empty element map.
		if(aDocName==null||"".equals(aDocName)) return xmlString;
		if(aElemValueMap.size()==0) return xmlString;
		//写在内存中
		StringWriter xmlWriter = new StringWriter();
		XmlSerializer xmlSerializer = Xml.newSerializer();
		xmlSerializer.setOutput(xmlWriter);
		xmlSerializer.startDocument("utf-8", null);
		xmlSerializer.startTag("", aDocName);
		   
		// Attributes and children follow the maps' iteration order.
		for (Object key : aDocAttrMap.keySet()) {
			xmlSerializer.attribute("", key.toString(), aDocAttrMap.get(key));
	    }
	    
		for (Object key : aElemValueMap.keySet()) {
			xmlSerializer.startTag("", key.toString());
			xmlSerializer.text(aElemValueMap.get(key));
	        xmlSerializer.endTag("", key.toString());
	    }
		
		xmlSerializer.endTag("", aDocName);
		xmlSerializer.endDocument();
		xmlString = xmlWriter.toString();
		return xmlString;
	}
}
