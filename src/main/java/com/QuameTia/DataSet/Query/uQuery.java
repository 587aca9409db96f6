package com.QuameTia.DataSet.Query;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uRequestParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.LinkageManager.Interface.uFailure;
import com.QuameTia.LinkageManager.Interface.uSuccess;
import com.QuameTia.LinkageManager.Super.uConnectorInformation;
import com.QuameTia.LinkageManager.Super.uParser;

/**
 * Manages the parameters required for a query: request and response params, parser, result
 * Handler, connector information and listeners. This Object is only a collection of parameters
 * and does not play any role itself.
 *
 */

public class uQuery implements Parcelable{

	public uQuery(){
		
	}
	
	protected uQuery(Parcel in) {
		// Only the request and response params survive parcelling; handler, parser, connector
		// information and both listeners come back null and must be set again after unparcelling.
		_RequestParam	= in.readParcelable(uRequestParam.class.getClassLoader());
		_ResponseParam	= in.readParcelable(uResponseParam.class.getClassLoader());
	}

	public static final Creator<uQuery> CREATOR = new Creator<uQuery>() {
		@Override
		public uQuery createFromParcel(Parcel in) {
			return new uQuery(in);
		}

		@Override
		public uQuery[] newArray(int size) {
			return new uQuery[size];
		}
	};
	

	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in uQuery(Parcel): request first, then response.
		dest.writeParcelable(_RequestParam, flags);
		dest.writeParcelable(_ResponseParam, flags);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	



	private uRequestParam _RequestParam			= null;
	private uResponseParam _ResponseParam		= null;
	private Handler _Handler					; // 핸들러
	private uParser _Parser						; // 파서
	private uConnectorInformation _Information 	= null;
	private uSuccess _Success;
	private uFailure _Failure;

	/**
	 * Parser and handler stay null with this constructor; set them before the query is used where
	 * they are needed.
	 */
	public uQuery(uRequestParam requestobject) {
		_RequestParam		= requestobject;
	}
	
	public uQuery(uRequestParam requestobject, uParser parser, Handler handler) {
		_RequestParam		= requestobject;
		_Parser				= parser;
		_Handler			= handler;
	}
	
	/**
	 * Set RequestParam
	 * @param requestparam
	 */
	public void SetRequestParam(uRequestParam requestparam){
		_RequestParam = requestparam;
	}
	
	/**
	 * Get RequestParam
	 * @return
	 */
	public uRequestParam GetRequestParam(){
		return _RequestParam;
	}
	
	/**
	 * Set ResponseParam and inject queryname
	 * @param responseparam
	 */
	public void SetResponseParam(uResponseParam responseparam){
		_ResponseParam = responseparam;
		
		// The query name is copied from the request only when both params exist; setting the
		// response before the request leaves its query name unchanged.
		if(_RequestParam!=null && _ResponseParam!=null)
			_ResponseParam.SetQueryName(_RequestParam.GetQueryName());
	}
	
	/**
	 * Get ResponseParam
	 * @return
	 */
	public uResponseParam GetResponseParam(){
		return _ResponseParam;
	}
	
	/**
	 * Get Handler
	 * @return
	 */
	public Handler GetHandler(){
		return _Handler;
	}
	
	/**
	 * Set Handler
	 * @param handler
	 */
	public void SetHandler(Handler handler){
		_Handler = handler;
	}
	
	/**
	 * Set Parser 
	 * @param parser
	 */
	public void SetParser(uParser parser) {
		_Parser = parser;
	}
	
	/**
	 * Get Parser
	 * @return
	 */
	public uParser GetParser() {
		return _Parser;
	}

	/**
	 * Get Connector Information
	 * @return uConnectorInformation
	 */
	public uConnectorInformation GetInformation() {
		return _Information;
	}
	
	/**
	 * @param _Information the _Information to set
	 */
	public void SetInformation(uConnectorInformation _Information) {
		this._Information = _Information;
	}

	
	public uSuccess GetSuccessListener(){
		return _Success;
	}
	/**
	 * @param _Success the _Success to set
	 */
	public void SetSuccessListener(uSuccess _Success) {
		this._Success = _Success;
	}

	public uFailure GetFailureListener(){
		return _Failure;
	}
	
	/**
	 * @param _Failure the _Failure to set
	 */
	public void SetFailureListener(uFailure _Failure) {
		this._Failure = _Failure;
	}
	
	
}
