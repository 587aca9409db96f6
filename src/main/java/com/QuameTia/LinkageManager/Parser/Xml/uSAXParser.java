/*
 * Runs the platform SAX parser over a stream with a uSAXHandler that reports back through
 * OnParsing, which forwards each flag and value to the listener along with this parser's query.
 * Factory, SAX and I/O failures are caught and reported as flag 32 with a null value.
 */
package com.QuameTia.LinkageManager.Parser.Xml;

import com.QuameTia.LinkageManager.Super.uParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class uSAXParser extends uParser
{
	/**
	 * The instance itself, passed to the handler so its callbacks reach OnParsing.
	 */
	private uSAXParser SAXParser = this;
	@Override
	public void parser(InputStream data)
	{
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		try
		{
			SAXParser parser = parserFactory.newSAXParser();
			uSAXHandler handler = new uSAXHandler(SAXParser);
			InputStreamReader reader = new InputStreamReader(data);
			InputSource source = new InputSource();
			source.setCharacterStream(reader);
			
			parser.parse(source, handler);
		}
		catch (ParserConfigurationException e)
		{
			_Listener.OnParsing(32, null, _Query);
		}
		catch (SAXException e)
		{
			_Listener.OnParsing(32, null, _Query);
		}
		catch (IOException e)
		{
			_Listener.OnParsing(32, null, _Query);
		}
	}
	
	public void OnParsing(int flag, Object value)
	{
		_Listener.OnParsing(flag, value, _Query);
	}
}
