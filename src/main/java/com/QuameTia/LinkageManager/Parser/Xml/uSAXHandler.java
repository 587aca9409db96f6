/*
 * SAX callbacks that build a W3C DOM the same way the pull parser does: each element is appended
 * under the open one and, when it closes, gets its trimmed text as user data under "VALUE".
 * Progress goes back through the owning uSAXParser: 16 at document start, 17 with the root element
 * at document end, and 32 if no DocumentBuilder can be made.
 */
package com.QuameTia.LinkageManager.Parser.Xml;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

public class uSAXHandler extends DefaultHandler2
{

    public final static String ELEMENT_VALUE = "VALUE";

    private StringBuffer _Data;
    private Document _Result;
    private Element _CurrentElement;

    private uSAXParser SAXParser = null;

    public uSAXHandler(uSAXParser object)
    {
        SAXParser = object;
    }

    @Override
    public void startDocument()
    {
        _Data = new StringBuffer();

        try
        {
            _Result = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            // A new document has no children yet, so this value is null.
            SAXParser.OnParsing(16, _Result.getFirstChild());
        } catch (ParserConfigurationException e)
        {
            SAXParser.OnParsing(32, null);
        }

    }

    @Override
    public void endDocument()
    {
        SAXParser.OnParsing(17, _Result.getFirstChild());

    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        // One text run may arrive in several chunks, so they are appended here and only read at
        // endElement.
        _Data.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes)
    {
        // Falls back to the qualified name when the local name is empty, as a parser without
        // namespace awareness reports it.
        Element newElement = _Result.createElement((localName == null || localName.length() == 0) ? name : localName);
        if (_CurrentElement != null)
        {
            _CurrentElement.appendChild(newElement);
        } else
        {
            _Result.appendChild(newElement); // 제일 처음 진입
        }

        _CurrentElement = newElement;

        for (int i = 0; i < attributes.getLength(); i++)
        {
            String attrName = attributes.getLocalName(i);
            _CurrentElement.setAttribute((attrName == null || attrName.length() == 0) ? attributes.getQName(i) : attrName, attributes.getValue(i)); // 속성값 등록
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
    {
        // As in uPullParser, the value is the text collected since the previous end tag, with
        // newlines turned to spaces and then trimmed.
        String data = _Data.toString().replace('\n', ' ').trim();
        _CurrentElement.setUserData(ELEMENT_VALUE, data, null);
        _Data = new StringBuffer();
        // Closing the root climbs to the Document, which sets _CurrentElement back to null.
        if (_CurrentElement.getParentNode().getNodeType() == Node.ELEMENT_NODE)
        {
            _CurrentElement = (Element) _CurrentElement.getParentNode();
        } else
        {
            _CurrentElement = null;
        }
    }

}
