/*
 * Holds the parts of a network request behind the uRequestParamBase interface: a query name, a
 * target Uri, header and body param trees, and a uCombine reference. The Uri drives the protocol,
 * host, port and URL lookups, and it must be set through SetUri before any of them is called.
 * Subclasses provide the concrete request. The parcel form carries the header, body, query name
 * and Uri, but not the uCombine reference, so an unparcelled request has a null combine.
 */
package com.QuameTia.DataSet.Param;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.Interface.uRequestParamBase;
import com.QuameTia.LinkageManager.Super.uCombine;

public abstract class uRequestParam implements uRequestParamBase, Parcelable {
    /**
     * The protocol derived from the Uri scheme by GetProtocolType; UNKNOWN covers any scheme not
     * listed.
     */
    public enum PROTOCOL_TYPE {

        TCP,

        HTTP,

        HTTPS,

        FTP,

        UNKNOWN
    }

    // <editor-fold defaultstate="collapsed" desc="Field">
    protected uParam _HeaderParamMap;
    protected uParam _BodyParamMap;

    protected uCombine _Combine;

    protected String _QueryName; // 쿼리 이름은 그대로 쓰자. 용어적으로.
    protected Uri _Uri;
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Constructor">
    public uRequestParam(String url) {

        // The argument is stored only as the query name, and _Uri stays null until SetUri is
        // called.
        _QueryName = url;
    }
    // </editor-fold> // ============================================================================

    @Override
    public PROTOCOL_TYPE GetProtocolType() {

        PROTOCOL_TYPE protocolType = PROTOCOL_TYPE.TCP;

        // The Uri must carry a scheme; a relative one returns null here, and the toLowerCase call
        // below then throws NullPointerException.
        final String scheme = _Uri.getScheme();

        if ("tcp".compareTo(scheme.toLowerCase()) == 0) {

            protocolType = PROTOCOL_TYPE.TCP;
        } else if ("http".compareTo(scheme.toLowerCase()) == 0) {

            protocolType = PROTOCOL_TYPE.HTTP;
        } else if ("https".compareTo(scheme.toLowerCase()) == 0) {

            protocolType = PROTOCOL_TYPE.HTTPS;
        } else if ("ftp".compareTo(scheme.toLowerCase()) == 0) {

            protocolType = PROTOCOL_TYPE.FTP;
        } else {

            protocolType = PROTOCOL_TYPE.UNKNOWN;
        }

        return protocolType;
    }
    // <editor-fold defaultstate="collapsed" desc="Property">
    // <editor-fold defaultstate="collapsed" desc="URL">
    @Override
    public void SetUri(String url) {

        // Uri.parse does not validate its input, so a malformed string still yields a Uri whose
        // parts may be null.
        _Uri = Uri.parse(url);
    }

    @Override
    public void SetUri(Uri uri) {

        _Uri = uri;
    }

    @Override
    public Uri GetUri() {

        return _Uri;
    }

    public String GetServerIP() {
        return _Uri.getHost();
    }

    public int GetServerPort() {
        return _Uri.getPort();
    }

    public String GetUrl() {
        return _Uri.toString();
    }
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="URL Query Name">
    @Override
    public void SetQueryName(String urlName) {

        // 이 구간은 별도로 객체로 감쌀 이유가 없다.
        _QueryName = urlName;
    }

    @Override
    public String GetQueryName() {

        return _QueryName;
    }
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Header Param Map">
    @Override
    public void SetHeader(uParam headerParamMap) {

        _HeaderParamMap = headerParamMap;
    }

    @Override
    public uParam GetHeader() {

        return _HeaderParamMap;
    }
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Body Param Map">
    @Override
    public void SetBody(uParam bodyParamMap) {

        _BodyParamMap = bodyParamMap;
    }

    @Override
    public uParam GetBody() {

        return _BodyParamMap;
    }
    // </editor-fold> // ============================================================================

    @Override
    public void SetCombine(uCombine param) {

        _Combine = param;
    }

    @Override
    public uCombine GetCombine() {

        return _Combine;
    }

    @Override
    public int GetRetryCount() {

        // No retries by default; a subclass can override this.
        return 0;
    }
    // </editor-fold> // ============================================================================
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Parcelable">
    protected uRequestParam(Parcel in) {

        // Reads in the same order writeToParcel writes: header, body, query name, then Uri.
        _HeaderParamMap = (uParam) in.readParcelable(uParam.class.getClassLoader());
        _BodyParamMap = (uParam) in.readParcelable(uParam.class.getClassLoader());

        _QueryName = in.readString();
        _Uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The param trees use uParam.writeToParcel, and writeParcelable also accepts a null tree.
        dest.writeParcelable(_HeaderParamMap, flags);
        dest.writeParcelable(_BodyParamMap, flags);

        dest.writeString(_QueryName);
        dest.writeParcelable(_Uri, flags);
    }
    // </editor-fold> // ============================================================================
}
