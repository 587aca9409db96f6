/*
 * Converts between the tree of uParam and uValue objects and JSON, using org.json types for
 * reading and hand-built strings for writing. MakeRequest builds the request text through
 * ParamToJson, optionally wrapped in header and body sections whose tag names can be changed.
 * MakeResponse turns a parsed JSONObject back into header and body params through JsonToParam and
 * stores them in the query's response stream. Both tree walks use an explicit stack instead of
 * recursion. While reading, each object value is linked to its owning param with SetData, and the
 * writer relies on this when it walks array elements of object type as params.
 */
package com.QuameTia.LinkageManager.Converter;

import com.QuameTia.DataSet.Base.uValue;
import com.QuameTia.DataSet.Base.uValueArray;
import com.QuameTia.DataSet.Base.uValueBoolean;
import com.QuameTia.DataSet.Base.uValueDouble;
import com.QuameTia.DataSet.Base.uValueFloat;
import com.QuameTia.DataSet.Base.uValueInteger;
import com.QuameTia.DataSet.Base.uValueLong;
import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Base.uValueString;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.LinkageManager.Param.Request.uRequestParamStream;
import com.QuameTia.LinkageManager.Param.Response.uResponseParamStream;

import java.util.Iterator;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class uJsonConverter extends uConverter<String> {
	private String _Header_Tag = "header";
	private String _Body_Tag = "body";

	/**
	 * Chooses between the sectioned form, with header and body tags, and a bare body, for both
	 * requests and responses.
	 */
	private boolean _UseSection = true;

	public void UseSection(boolean useSection) {
		_UseSection = useSection;
	}

	public String GetHeaderTag(){
		return _Header_Tag;
	}
	public String GetBodyTag(){
		return _Body_Tag;
	}

	public void SetHeaderTag(String headerTag){
		_Header_Tag = headerTag;
	}
	public void SetBodyTag(String bodyTag){
		_Body_Tag = bodyTag;
	}

	@Override
	public String MakeRequest(uRequestParamStream requestParamStream) {
		String result = "";
		if(_UseSection) {
			String header = "";
			if(requestParamStream.GetHeader() != null) {
				// The comma is added only when a body follows, so a header alone gives
				// {"header":{...}}, and with neither part the result is {}.
				header = String.format("\"" + GetHeaderTag() + "\":%1$s", ParamToJson(requestParamStream.GetHeader()));

				if(requestParamStream.GetBody() != null)
					header += ", ";
			}

			String body = "";
			if(requestParamStream.GetBody() != null)
				body = String.format("\"" + GetBodyTag() + "\":%1$s", ParamToJson(requestParamStream.GetBody()));

			result = "{" + header + body + "}";
		}else {
			// Without sections the header is ignored, and a missing body gives an empty string.
			if(requestParamStream.GetBody() != null)
				result = ParamToJson(requestParamStream.GetBody());
		}

		return result;
	}

	/**
	 * One frame of the ParamToJson walk: the text built so far for this param and the index of its
	 * next child to visit.
	 */
	static class PtoJStack {
		public StringBuilder Result;
		public int ChildNext;
		public uParam Current;
		
		public PtoJStack(StringBuilder _result, int _childNext, uParam _current) {
			this.Result = _result;
			this.ChildNext = _childNext;
			this.Current = _current;
		}
	}

	/**
	 * Walks the tree in post-order with an explicit stack, and each frame collects its children's
	 * text in its own buffer. When an object or array frame runs out of children it is popped,
	 * wrapped in braces or brackets, prefixed with "key": if it has a key, and then appended to
	 * its parent or kept as the result at the root. Example: a keyless object with a scalar child
	 * a and an array b holding 1 and 2 yields {A, "b":[1, 2]}, where A is whatever a's ToJson
	 * returns.
	 */
	public static String ParamToJson(uParam param) {
		Stack<PtoJStack> stack = new Stack<PtoJStack>();
		stack.push(new PtoJStack(new StringBuilder(), 0, param));

		PtoJStack last = null;
		PtoJStack current = null;
		while(!stack.isEmpty()) {
			current = stack.peek();
			uParam currentParam;

			// Value type이 Object일 경우(KeyValue자료형)
			if(current.Current.GetValue() instanceof uValueObject) {
				currentParam = current.Current;
				// 자식이 남아 있으면
				if(current.ChildNext < currentParam.GetChildLength()) {
					// The separator goes before every child except the first, so there is never a
					// trailing comma.
					if(current.ChildNext != 0)
						current.Result.append(", ");

					// Stack에 현재 자식을 추가
					stack.push(new PtoJStack(new StringBuilder(), 0, currentParam.GetChild(current.ChildNext)));
					current.ChildNext++;
				}
				// 자식이 남아있지 않다면
				else {
					// 해당 자식을 Stack에서 빼낸다.
					last = stack.pop();
					String key;
					if(last.Current.GetKey() == null)
						key = "";
					else
						key = "\"" + last.Current.GetKey() + "\":";

					// Stack이 비었지 않다면
					if(!stack.isEmpty()) {
						// 자식을 Parent의 결과에 추가
						stack.peek().Result.append(key + String.format("{%1$s}", last.Result));
					}else {
						last.Result = new StringBuilder(key + String.format("{%1$s}", last.Result));
					}
				}
			}
			// Value type이 배열일 경우(한가지 자료형 존재)
			else if(current.Current.GetValue() instanceof uValueArray) {
				uValueArray arr = (uValueArray)current.Current.GetValue();
				// Array elements that are objects are walked as the uParam stored in their value's
				// data; any other element is written inline with its own ToJson.
				if(current.ChildNext < arr.GetSize()) {
					if(current.ChildNext != 0)
						current.Result.append(", ");

					// 배열 내부가 Object형인 경우
					if(arr.GetChild(current.ChildNext) instanceof uValueObject) {
						// Stack에 현재 자식을 추가
						stack.push(new PtoJStack(new StringBuilder(), 0, (uParam) arr.GetChild(current.ChildNext).GetData()));
					}else {
						current.Result.append(arr.GetChild(current.ChildNext).ToJson());
					}

					current.ChildNext++;
				}
				// 자식이 남아있지 않다면
				else {
					// 해당 자식을 Stack에서 빼낸다.
					last = stack.pop();

					String key;
					if(last.Current.GetKey() == null)
						key = "";
					else
						key = "\"" + last.Current.GetKey() + "\":";

					// Stack이 비었지 않다면
					if(!stack.isEmpty()) {
						// 자식을 Parent의 결과에 추가
						stack.peek().Result.append(key + String.format("[%1$s]", last.Result));
					}else {
						last.Result = new StringBuilder(key + String.format("[%1$s]", last.Result));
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
					stack.peek().Result.append(last.Current.ToJson());
				}
			}
		}

		String res = last.Result.toString();

		if(res.startsWith("[")) {

		}
		else if(res.startsWith("{")) {

		}

		// A scalar root is popped with nothing above it, so its buffer stays empty and an empty
		// string is returned.
		return last.Result.toString();
	}

	/*************************************************************************
	 * Json을 Param으로 만든다
	 * 
	 */
	private static class StructStack {
		public uParam Param;
		public Object JObject;

		public StructStack(uParam _param, Object _jObject) {
			this.Param = _param;
			this.JObject = _jObject;
		}
	}

	/**
	 * Rebuilds a param tree from a JSONObject or JSONArray with an explicit stack, starting from a
	 * root param with no key. Each popped object gets one keyed child param per key, and each
	 * popped array gets one value per element. Nested objects and arrays are pushed and expanded
	 * later, but each parent's children are all created when that parent is popped, so siblings
	 * keep the JSON iteration order.
	 */
	public static uParam JsonToParam(Object root) {
		Stack<StructStack> params = new Stack<StructStack>();

		uParam rootParam = new uParam(null, JSonToValue(root));
		params.push(new StructStack(rootParam, root));

		while(!params.isEmpty()) {
			StructStack current = params.pop();

			// Item이 JObject이면
			if(current.JObject instanceof JSONObject) {
				JSONObject cObj = (JSONObject)current.JObject;

				// Links the object value to its param, so code that reads the value's data, such
				// as the array branch of ParamToJson, reaches the children.
				current.Param.GetValue().SetData(current.Param);

				for (Iterator<String> iter = cObj.keys(); iter.hasNext();) {
					String key = iter.next();
					// A JSONException on one key is printed and only that key is skipped.
					try {
						Object j_value = cObj.get(key);
						uValue v = JSonToValue(j_value);
						uParam p = new uParam(key, v);
						current.Param.AddChild(p);

						if ((j_value instanceof JSONObject)) {
							params.push(new StructStack(p, j_value));
						}else if ((j_value instanceof JSONArray)) {
							params.push(new StructStack(p, j_value));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Item이 JSONArray이면
			else if(current.JObject instanceof JSONArray) {

				try {
					uValueArray arrayValue = (uValueArray) current.Param.GetValue();
					JSONArray objs = (JSONArray) current.JObject;
					for (int i = 0; i < objs.length(); i++) {
						Object j_value = objs.get(i);
						uValue value = JSonToValue(j_value);
						arrayValue.AddChild(value);

						if ((j_value instanceof JSONObject)) {
							// Nested elements are wrapped in a keyless param, so their children
							// attach to it and, through SetData, to the element value.
							params.push(new StructStack(new uParam(null, value), j_value));
						}else if ((j_value instanceof JSONArray)) {
							params.push(new StructStack(new uParam(null, value), j_value));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return rootParam;
	}
	/**
	 * Maps JSON leaf types to uValue wrappers, and containers get empty values to be filled later;
	 * any other type, such as JSONObject.NULL, yields null.
	 */
	private static uValue JSonToValue(Object obj) {
		if(obj instanceof String)
			return new uValueString((String)obj);
		else if(obj instanceof JSONArray)
			return new uValueArray();
		else if(obj instanceof JSONObject)
			return new uValueObject();
		else if(obj instanceof Boolean)
			return new uValueBoolean((Boolean)obj);
		else if(obj instanceof Integer)
			return new uValueInteger((Integer)obj);
		else if(obj instanceof Long)
			return new uValueLong((Long)obj);
		else if(obj instanceof Float)
			return new uValueFloat((Float)obj);
		else if(obj instanceof Double)
			return new uValueDouble((Double)obj);

		return null;
	}

	/*************************************************************************
	 * 리턴된 Json 데이터를 Params 자료형으로 변환한다.
	 */
	@Override
	public uQuery MakeResponse(uQuery query, Object obj) {
		uResponseParamStream stream = new uResponseParamStream();
		stream.SetQueryName(query.GetRequestParam().GetQueryName());

		uParam header = null;
		uParam body = null;

		try {
			// Header/Body 구분이 있는 Json을 변환
			if(_UseSection) {
				// optJSONObject returns null when the header is missing or is not an object, so
				// the header stays null without an error.
				JSONObject h = ((JSONObject)obj).optJSONObject(GetHeaderTag());
				if(h != null)
					header = JsonToParam(h);

				// 배열타입(리스트만 변환가능함)
				Object t = ((JSONObject)obj).opt(GetBodyTag());
				// A body that is an array is converted directly; otherwise getJSONObject throws if
				// the body is missing or is not an object, the exception is printed, and the
				// response keeps a null body next to the header already read.
				if(t instanceof JSONArray)
					body = JsonToParam(t);
				else
					body = JsonToParam(((JSONObject)obj).getJSONObject(GetBodyTag()));
			}
			// 구분 없이 전체를 Body로 변환
			else {
				// If obj is not a JSONObject the cast throws, the exception is caught like the
				// others, and both parts stay null.
				body = JsonToParam((JSONObject)obj);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}

		stream.SetHeader(header);
		stream.SetBody(body);

		// The response is stored on the same query that is returned, so callers may use either
		// reference.
		query.SetResponseParam(stream);

		return query;
	}

	@Override
	public void MakeProperties(uRequestParamStream requestParamStream) {
		// Existing properties are kept and the two JSON headers are added to them; a new param is
		// created only when none exist.
		uParam property = requestParamStream.GetProperties();
		
		if(property == null)
			property = new uParam();

		property.AddChild("Accept", "application/json");
		property.AddChild("Content-Type", "application/json;charset=UTF-8");

		requestParamStream.SetProperties(property);
	}
}
