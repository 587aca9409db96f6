/*
 * Parses an XML stream into a W3C DOM with the default DocumentBuilder and hands the document's
 * first child to the listener with flag 17, after sending 16 once the builder exists.
 * Configuration, DOM, I/O and SAX failures are all caught and reported as flag 32 with a null
 * value, so nothing is thrown to the caller.
 */
package com.QuameTia.LinkageManager.Parser.Xml;

import com.QuameTia.LinkageManager.Super.uParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class uDOMParser extends uParser
{
	@Override
	public void parser(InputStream data)
	{
		try
		{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			_Listener.OnParsing(16, null, _Query);
			
			Document doc = builder.parse(data);
			_Listener.OnParsing(17, doc.getFirstChild(), _Query);
		}
		catch (ParserConfigurationException e)
		{
			_Listener.OnParsing(32, null, _Query);
		}
		catch (DOMException e)
		{
			_Listener.OnParsing(32, null, _Query);
		}
		catch (IOException e)
		{
			_Listener.OnParsing(32, null, _Query);
		}
		catch (SAXException e)
		{
			_Listener.OnParsing(32, null, _Query);
		}
	}
}
