package com.QuameTia.DataSet.Param;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.LinkageManager.Super.uCombine;

/**
 * Connector 결과값의 Header, Body 원본을 관리하는 객체. 이곳에서 파싱된 데이터에 쉽게 접근할 수 있다.
 */

public abstract class uResponseParam implements Parcelable{

	/**
	 * 상속받은 객체에서는 아래와 같은 생성자를 추가하여 사용하십시오.<br><br>
	 * 
	 * protected uResponseParam(Parcel in){ super(in); } <br>
	 * 
	 */
	protected uResponseParam() {
		
	}
	
	/**
	 * Parcel에서 Header, Body, Query Name을 순서대로 읽어 객체를 복원한다.
	 * 
	 * @param in
	 */
	protected uResponseParam(Parcel in) {
		// Fields must be read in the same order writeToParcel writes them: header, body, then
		// query name; changing either side alone corrupts the restored object.
		_HeaderParamMap = in.readParcelable(uParam.class.getClassLoader());
		_BodyParamMap	= in.readParcelable(uParam.class.getClassLoader());
		_QueryName		= in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// _Combine is not written, so a copy restored from a Parcel always has a null combine
		// until SetCombine is called again.
		dest.writeParcelable(_HeaderParamMap, flags);
		dest.writeParcelable(_BodyParamMap, flags);
		dest.writeString(_QueryName);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	

	/**
	 * Held only in memory; it is never parcelled with the other fields.
	 */
	protected uCombine _Combine; 
	
	/**
	 *  query name 값 
	 */
	protected String _QueryName;
	
	/**
	 * http header object : http connection 결과 중, header object 
	 */
	protected uParam _HeaderParamMap; 
	
	/**
	 * http body object : http connection 결과 중, body object 
	 */
	protected uParam _BodyParamMap;
	
	/**
	 * Query Name을 설정한다.
	 * @param queryname
	 */
	public void SetQueryName(String queryname) {
		_QueryName = queryname;
	}
	public String GetQueryName() {
		return _QueryName;
	}
	
	/**
	 * Set HeaderParamSet
	 */
	public void SetHeader(uParam param){
		_HeaderParamMap = param;
	}

	/**
	 * Get Header Params
	 * @return
	 */
	public uParam GetHeader(){
		return _HeaderParamMap;
	}
	
	/**
	 * Set BodyParamSet
	 */
	public void SetBody(uParam param){
		_BodyParamMap = param;
	}
	
	/**
	 * Get Body Params
	 * @return
	 */
	public uParam GetBody(){
		return _BodyParamMap;
	}
	
	/**
	 * 
	 * @param combine
	 */
	public void SetCombine(uCombine combine){
		_Combine = combine;
	}
	
	/**
	 * 
	 * @return uCombine
	 */
	public uCombine GetCombine(){
		return _Combine;
	}
	
}
