/*
 * Walks an XML stream with an XmlPull parser and rebuilds it as a W3C DOM whose elements carry
 * their trimmed text as user data under "VALUE" rather than as text nodes. _CurrentElement tracks
 * the open element: start tags append a child to it and descend, and end tags store the collected
 * text and climb back. The listener gets flag 16 first, then 17 with the root element, or 32 with
 * the exception message on any failure.
 */
package com.QuameTia.LinkageManager.Parser.Xml;

import com.QuameTia.LinkageManager.Super.uParser;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class uPullParser extends uParser
{

    /**
     * Key for Node.getUserData to read each element's text.
     */
    public final static String ELEMENT_VALUE = "VALUE";

    private Document _Result;
    private Element _CurrentElement;

    @Override
    public void parser(InputStream data)
    {
        _Listener.OnParsing(16, null, _Query);

        try
        {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // InputStream 데이터 읽기.
            parser.setInput(data, "utf-8");
            int eventType = -1; // 현재 이벤트 상태를 저장할 변수.
            StringBuffer buffer = new StringBuffer();
            // A fresh empty document for each call receives the rebuilt tree.
            _Result = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element newElement = null;
            StringBuffer textValue = new StringBuffer();

            eventType = parser.getEventType();

            // 문서의 끝까지 읽기.
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                // 정의된 상수와 같은지 검사
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        newElement = _Result.createElement(parser.getName()); // 새로운 태그 생성

                        // With no open element this is the root, attached straight to the
                        // document.
                        if (_CurrentElement != null)
                        {
                            _CurrentElement.appendChild(newElement);
                        } else
                        {
                            _Result.appendChild(newElement); // 제일 처음 진입
                        }

                        _CurrentElement = newElement;

                        for (int i = 0; i < parser.getAttributeCount(); i++)
                        {
                            _CurrentElement.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i)); // 속성값 등록
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // The buffer is cleared only at end tags, so an element's value is the
                        // text seen since the previous end tag: for <a><b>x</b>y</a>, b gets "x"
                        // and a gets "y". Newlines become spaces before trimming, so "\n 12\n"
                        // becomes "12".
                        String datat = buffer.toString().replace('\n', ' ').trim();
                        _CurrentElement.setUserData(ELEMENT_VALUE, datat, null);
                        buffer = new StringBuffer();
                        // The root's parent is the Document, not an element, so closing the root
                        // sets _CurrentElement back to null.
                        if (_CurrentElement.getParentNode().getNodeType() == Node.ELEMENT_NODE)
                        {
                            _CurrentElement = (Element) _CurrentElement.getParentNode();
                        } else
                        {
                            _CurrentElement = null;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        buffer.append(parser.getText());
                        break;
                }

				/** 다음으로 이동, 이동할 대상이 없으면 while 을 빠져 나가도록 합니다 */
                eventType = parser.next();
            }

            _Listener.OnParsing(17, _Result.getFirstChild(), _Query);
        } catch (XmlPullParserException e)
        {
            _Listener.OnParsing(32, e.getMessage(), _Query);
        } catch (Exception e)
        {
            _Listener.OnParsing(32, e.getMessage(), _Query);
        }

    }
}
