/*
 * Converts between the uParam tree and XML. Requests are written as text by ParamToXml inside a
 * root element with optional header and body sections, and responses are read from a DOM node by
 * XmlToParam. MakeResponse looks only at the direct element children of the given node whose names
 * match the header and body tags. Both directions walk the tree with explicit stacks. A node with
 * non-blank text becomes a string value, and any other node becomes an object value linked to its
 * own param.
 */
package com.QuameTia.LinkageManager.Converter;

import com.QuameTia.DataSet.Base.uValue;
import com.QuameTia.DataSet.Base.uValueArray;
import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Base.uValueString;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.QuameTia.LinkageManager.Param.Request.uRequestParamStream;
import com.QuameTia.LinkageManager.Param.Response.uResponseParamStream;

import java.util.Stack;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class uXmlConverter extends uConverter<String> {
	@Override
	public void MakeProperties(uRequestParamStream requestParamStream) {

	}

	/**
	 * Key under which XmlToValue looks for user data attached to a DOM node, used as the starting
	 * value before any text is read.
	 */
	private String VALUE = "VALUE";

	private String HEADER_TAG = "header";
	private String BODY_TAG = "body";

	@Override
	public String MakeRequest(uRequestParamStream requestParamStream) {

		String result = "";

		// Outside the root element only real line breaks may appear, never a literal backslash-n.
		result += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		result += "<root>\\n";

		// Header and body are each optional, and a missing part adds nothing between the root
		// tags.
		if(requestParamStream.GetHeader() != null)
			result += String.format("<" + HEADER_TAG + ">\\n %1$s </" + HEADER_TAG + ">", ParamToXml(requestParamStream.GetHeader()));

		if(requestParamStream.GetBody() != null)
			result += String.format("<" + BODY_TAG + ">\\n %1$s </" + BODY_TAG + ">", ParamToXml(requestParamStream.GetBody()));

		result += "</root>\n";

		return result;
	}

	@Override
	public uQuery MakeResponse(uQuery query, Object obj) {
		uRequestParamStream requsetParamStream = (uRequestParamStream) query.GetRequestParam();
		uResponseParamStream stream = new uResponseParamStream();
		stream.SetQueryName(query.GetRequestParam().GetQueryName());

		// Response Query Data를 Param 형태로 만든다.
		uParam header = new uParam();
		uParam body = new uParam();

		Node root = (Node)obj;
		// 루트를 돌아도는 for문
		for (Node rNode = root.getFirstChild(); rNode != null; rNode = rNode.getNextSibling()) {
			if (rNode.getNodeType() == Node.ELEMENT_NODE) {
				// Head
				if(rNode.getNodeName().equals(HEADER_TAG)){
					// XmlToParam returns a keyless wrapper whose single child is this element
					// keyed by its tag name, so the header content sits one level below.
					header = XmlToParam(rNode);
				}
				// Body
				else if(rNode.getNodeName().equals(BODY_TAG)) {
					body = XmlToParam(rNode);
				}
			}
		}

		stream.SetHeader(header);
		stream.SetBody(body);

		query.SetResponseParam(stream);

		return query;
	}

	/**
	 * Example: <a> hi </a> gives the string hi, while <a><b>1</b></a> has no non-blank text and
	 * gives an object value.
	 */
	private uValue XmlToValue(Node node) {
		Object value = node.getUserData(VALUE);
		
		// If the node has any child nodes, the user data is replaced by the joined non-blank text
		// children; whitespace-only text between elements is dropped before the final trim.
		if(node.hasChildNodes()) {
			value = "";
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					if(child.getNodeValue().toString().trim().length() > 0) {
						value += child.getNodeValue().toString();
					}
					
				}
			}
			
		}
		
		if(value != null && !(((String)value).isEmpty()))
			return new uValueString(((String)value).trim());
		else 
			return new uValueObject();
	}

	private class NtoPStack{
		public uParam Param;
		public Node Node;

		public NtoPStack(uParam param, Node node){
			this.Param = param;
			this.Node = node;
		}
	}

	public uParam XmlToParam(Node node) {
		uParam root = new uParam();
		// The returned root is a keyless object param that only wraps the given node.
		root.SetValue(new uValueObject(root));

		Stack<NtoPStack> params = new Stack<NtoPStack>();
		// 먼저 등록 해주어서 첫 Key가 Node의 Next를 쫓아가도록 한다.
		uParam np = new uParam(node.getNodeName(), XmlToValue(node));
		uLog.d("DarkAngel", "[PUSH] " + np.GetKey() + ":" + np.GetValue());
		params.push(new NtoPStack(np, node));
		root.AddChild(np);

		// 전위순회
		while(!params.isEmpty()) {
			// Pop!
			NtoPStack current = params.pop();
			// Object values are linked to their param when popped, which is what ParamToXml
			// expects when it reads an element's data.
			if(current.Param.GetValue() instanceof uValueObject) {
				((uValueObject)current.Param.GetValue()).SetData(current.Param);
			}
			uLog.d("DarkAngel", "[POP ] " + current.Param.GetKey() + ":" + current.Param.GetValue());
			
			NodeList childs = current.Node.getChildNodes();

			if(childs == null)
				continue;

			// Children are added to their parent in document order when the parent is popped, so
			// the stack's last-in order does not change sibling order. Only text nodes are
			// skipped, so other node kinds such as comments still become params, and a node with a
			// text value can still get element children.
			for(int i = 0; i < childs.getLength(); i++) {
				Node temp = childs.item(i);
				// Tag가 아닌 Text Value가 리스트에 저장됨으로 Skip
				if(temp.getNodeType() == Node.TEXT_NODE)
					continue;

				uParam pStack = new uParam(temp.getNodeName(), XmlToValue(temp));
				current.Param.AddChild(pStack);
				params.push(new NtoPStack(pStack, temp));
				uLog.d("DarkAngel", "[PUSH] " + pStack.GetKey() + ":" + pStack.GetValue());
			}
		}

		return root;
	}

	class StackItem {
		public StringBuilder Result;
		public int ChildNext;
		public uParam Current;
		
		public StackItem(StringBuilder _result, int _childNext, uParam _current) {
			this.Result = _result;
			this.ChildNext = _childNext;
			this.Current = _current;
		}
	}

	/**
	 * A null or empty key yields no tag, so keyless params such as the wrapper from XmlToParam add
	 * no element of their own.
	 */
	private String CreateXmlKey(String key, boolean isStart) {
		if(key == null || key.isEmpty())
			return "";

		return (isStart ? "<" : "</") + key + ">\\n";
	}

	/**
	 * Post-order walk like the JSON writer: each frame's buffer starts with its own opening tag
	 * and its children are appended to it. When an object or array frame is done, its closing tag
	 * is added and the whole buffer goes into the parent's buffer, or it becomes the result at the
	 * root.
	 */
	public String ParamToXml(uParam param) {

		//후위 순회
		Stack<StackItem> stack = new Stack<StackItem>();

		stack.push(new StackItem(new StringBuilder(CreateXmlKey(param.GetKey(), true)), 0, param));

		StackItem last = null;
		StackItem current = null;

		// Scalar frames are popped at once and their opening-tag buffer is discarded; the parent
		// receives the param's ToXml instead.
		while(!stack.isEmpty()) {
			current = stack.peek();
			uParam currentParam;
			
			// Value type이 Object일 경우(KeyValue자료형)
			if(current.Current.GetValue() instanceof uValueObject) {
				currentParam = current.Current;
				// 자식이 남아 있으면
				if(current.ChildNext < currentParam.GetChildLength()) {

					// Stack에 현재 자식을 추가
					stack.push(new StackItem(new StringBuilder(CreateXmlKey(currentParam.GetChild(current.ChildNext).GetKey(), true)), 0, currentParam.GetChild(current.ChildNext)));
					current.ChildNext++;
				}
				// 자식이 남아있지 않다면
				else {
					// 해당 자식을 Stack에서 빼낸다.
					last = stack.pop();
					
					// A finished object goes into its parent followed by a real line break and its
					// closing tag; a finished array adds its closing tag with no line break.
					String key = CreateXmlKey(last.Current.GetKey(), false);
					// Stack이 비었지 않다면
					if(!stack.isEmpty()) {
						// 자식을 Parent의 결과에 추가
						stack.peek().Result.append(last.Result + "\n" + key);
					}else {
						last.Result = new StringBuilder(last.Result + key);
					}
				}
			}
			// Value type이 배열일 경우(한가지 자료형 존재)
			else if(current.Current.GetValue() instanceof uValueArray) {
				uValueArray arr = (uValueArray)current.Current.GetValue();
				// Object elements are walked as the param held in their value's data; other
				// elements are written as item elements around their ToXml.
				if(current.ChildNext < arr.GetSize()) {

					// 배열 내부가 Object형인 경우
					if(arr.GetChild(current.ChildNext) instanceof uValueObject) {
						// Stack에 현재 자식을 추가
						stack.push(new StackItem(new StringBuilder(CreateXmlKey(((uParam)arr.GetChild(current.ChildNext).GetData()).GetKey(), true)), 0, (uParam)arr.GetChild(current.ChildNext).GetData()));
					}else {
						String newLine = "";
						if(arr.GetChild(current.ChildNext) instanceof uValueObject)
							newLine = ((uParam)arr.GetChild(current.ChildNext).GetData()).ToXml() + "\\n";
						else
							newLine = "<item>" + arr.GetChild(current.ChildNext).ToXml() + "</item>\\n";
						
						current.Result.append(newLine);
					}

					current.ChildNext++;
				}
				// 자식이 남아있지 않다면
				else {
					// 해당 자식을 Stack에서 빼낸다.
					last = stack.pop();
					String key = CreateXmlKey(last.Current.GetKey(), false);
					// Stack이 비었지 않다면
					if(!stack.isEmpty()) {
						// 자식을 Parent의 결과에 추가
						stack.peek().Result.append(last.Result + key);
					}else {
						last.Result = new StringBuilder(last.Result + key);
					}
				}
			}
			// 옵젝트나 배열이 아닌경우
			else {
				// 해당 자식을 Stack에서 빼낸다.
				last = stack.pop();

				// Stack이 비었지 않다면
				if(!stack.isEmpty()) {
					// 자식을 Parent의 결과에 추가
					stack.peek().Result.append(last.Current.ToXml());
				}
			}
		}
		
		return last.Result.toString();
	}
	
}
