/*
 * Builds JSON API requests for the server and routes their results either to an Android Handler or
 * to success and failure listeners. A DgAPI value supplies the request's name, path, HTTP method
 * and thread type. CreateRequestParam turns it into a request stream with the server URL and an
 * encrypted device header, CreateQuery adds a JSON parser and a handler, and CreateConnector makes
 * a fresh connector that runs the query. Listener requests go through the shared _RootHandler,
 * which maps connector status codes to callbacks. Their success path first checks the response
 * header for statusCode -402, which sends the user to sign-in.
 */
package com.wellavik.billiardsmate.Network;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.LinkageManager.Combine.uSimpleCombine;
import com.QuameTia.LinkageManager.Connector.Http.Threads.uHttpFileDownloadThread;
import com.QuameTia.LinkageManager.Connector.Http.Threads.uHttpFileUploadThread;
import com.QuameTia.LinkageManager.Connector.Http.Threads.uHttpThread;
import com.QuameTia.LinkageManager.Connector.Http.uHttpConnector;
import com.QuameTia.LinkageManager.Converter.uJsonConverter;
import com.QuameTia.LinkageManager.Interface.uFailure;
import com.QuameTia.LinkageManager.Interface.uSuccess;
import com.QuameTia.LinkageManager.Param.Request.uRequestParamStream;
import com.QuameTia.LinkageManager.Parser.Json.uJSonParser;
import com.QuameTia.LinkageManager.Super.uConnectThread;
import com.QuameTia.LinkageManager.ThreadPool.uThreadPool;
import com.wellavik.billiardsmate.Activity.SignIn.DgSignInActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.DgProject;
import com.wellavik.billiardsmate.Util.AES256Util;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;
import com.wellavik.billiardsmate.Util.DgUtils;

public class DgAPIFactory {
    /**
     * Created eagerly. Every other method is static, so this instance holds no state of its own.
     */
    private static DgAPIFactory _Instance = new DgAPIFactory();

    public static DgAPIFactory GetInstance() {
        return _Instance;
    }

    private DgAPIFactory() {

    }

    /**
     * Picks the connector thread class and pool size for a request: STREAM uses one uHttpThread,
     * while DOWNLOAD and UPLOAD use five file threads each.
     */
    public enum DG_THREAD_TYPE {
        STREAM(uHttpThread.class, 1),
        DOWNLOAD(uHttpFileDownloadThread.class, 5),
        UPLOAD(uHttpFileUploadThread.class, 5);

        private Class<? extends uConnectThread> _Cls;
        private int _ThreadCount;

        DG_THREAD_TYPE(Class<? extends uConnectThread> pCls, int pThreadCount) {
            _Cls = pCls;
            _ThreadCount = pThreadCount;
        }

        public Class<? extends uConnectThread> GetClass() {
            return _Cls;
        }

        public int GetThreadCount() {
            return _ThreadCount;
        }
    }

    private static uHttpConnector CreateConnector(DgAPI pAPI) {
        // A new connector and a new pool are built for every request, so pools are not shared
        // between calls.
        uHttpConnector Con = new uHttpConnector(new uThreadPool(pAPI.GetThreadType().GetClass(), pAPI.GetThreadType().GetThreadCount()));
        Con.SetReadTimeout(30000);
        // Only STREAM connectors get auto-close; DOWNLOAD and UPLOAD connectors are not given this
        // setting.
        if (pAPI.GetThreadType() == DG_THREAD_TYPE.STREAM)
            Con.SetAutoClose();

        return Con;
    }

    public static uRequestParamStream CreateRequestParam(DgAPI pAPI) {
        // The DgAPI constant's name becomes the stream's name, and its path is appended to the
        // current target server URL.
        uRequestParamStream RPS = new uRequestParamStream(pAPI.name());
        RPS.SetUri(DgProject.GetTargetServerUrl() + pAPI.GetPath());
        RPS.SetHttpRequestMethodType(pAPI.GetMethodType());
        // Requests are wrapped in a JSON envelope with separate header and body sections, named by
        // these tags.
        uJsonConverter nctConverter = new uJsonConverter();
        nctConverter.SetHeaderTag("header");
        nctConverter.SetBodyTag("body");
        nctConverter.UseSection(true);
        RPS.SetCombine(new uSimpleCombine(nctConverter));
        // A fresh header is built on every call, so the token read from preferences is current at
        // request time.
        RPS.SetHeader(CreateRequestHeader());
        return RPS;
    }

    private static uQuery CreateQuery(uRequestParamStream pRequestParamStream, Handler pHandler) {
        uQuery Query = new uQuery();
        Query.SetRequestParam(pRequestParamStream);
        // Handler-based queries get a per-query relay that forwards every connector message to the
        // caller's handler.
        Query.SetHandler(CommonHandler(pHandler));
        Query.SetParser(new uJSonParser());
        return Query;
    }

    private static uQuery CreateQuery(uRequestParamStream pRequestParamStream, uSuccess pSuccess, uFailure pFailure) {
        uQuery Query = new uQuery();
        Query.SetRequestParam(pRequestParamStream);
        // Listener-based queries share _RootHandler, which reads the listeners back from the query
        // in order to dispatch.
        Query.SetHandler(_RootHandler);
        Query.SetSuccessListener(pSuccess);
        Query.SetFailureListener(pFailure);
        Query.SetParser(new uJSonParser());
        return Query;
    }

    public static void RequestApi(DgAPI pAPI, uRequestParamStream pBody, Handler pHandler) {
        // The caller's stream is used as given: no server URL or header is set here, and pAPI only
        // chooses the connector's thread type.
        uQuery Query = CreateQuery(pBody, pHandler);

        uHttpConnector Con = CreateConnector(pAPI);
        Con.AddQuery(Query);
    }

    public static void RequestApi(final DgActivity pActivity, DgAPI pAPI, uRequestParamStream pBody, final uSuccess pSuccess, final uFailure pFailure) {
        // Wraps the caller's listeners. On success, when an activity is given and the response
        // header's statusCode is -402, it shows a re-login toast and opens sign-in instead of
        // calling pSuccess.
        uQuery Query = CreateQuery(pBody, new uSuccess() {
            @Override
            public void Success(uQuery pQuery) {
                if(pActivity != null && pQuery.GetResponseParam().GetHeader().SelectChild("statusCode").GetInteger() == -402) {
                    Toast.makeText(pActivity, "사용자정보가 유효하지 않습니다. 다시 로그인 해주세요.", Toast.LENGTH_SHORT).show();
                    RedirectLogin(pActivity);
                    return;
                }
                if (pSuccess != null) {
                    pSuccess.Success(pQuery);
                }
            }
        },new uFailure() {
            @Override
            public void Failure(int nCode, String strMessage, uQuery pQuery) {
                // On failure with an activity, the progress indicator is hidden and a notice
                // dialog is shown whose button finishes the activity. pFailure is called right
                // after the dialog is requested.
                if(pActivity != null) {
                    pActivity.HideProgress();
                    pActivity.ShowBasicDialog("알림", strMessage, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pActivity.finish();
                        }
                    });
                }
                if (pFailure != null) {
                    pFailure.Failure(nCode, strMessage, pQuery);
                }
            }
        });

        uHttpConnector Con = CreateConnector(pAPI);
        Con.AddQuery(Query);
    }

    /**
     * Follows the same flow as the uParam listener overload, but it accepts any Activity. On
     * failure it only forwards to pFailure, with no progress hiding and no dialog.
     */
    public static void RequestApiV2(Activity mActivity, DgAPI mAPI, uParam mParams, final uSuccess pSuccess, final uFailure pFailure) {
        uRequestParamStream RPS = CreateRequestParam(mAPI);

        // The given uParam becomes the request body, placed under the body section that
        // CreateRequestParam set up.
        RPS.SetBody(mParams);


        uQuery Query = CreateQuery(RPS, new uSuccess() {
            @Override
            public void Success(uQuery pQuery) {
                if(mActivity != null && pQuery.GetResponseParam().GetHeader().SelectChild("statusCode").GetInteger() == -402) {
                    Toast.makeText(mActivity, "사용자정보가 유효하지 않습니다. 다시 로그인 해주세요.", Toast.LENGTH_SHORT).show();
                    RedirectLogin(mActivity);
                    return;
                }
                if (pSuccess != null) {
                    pSuccess.Success(pQuery);
                }
            }
        }, new uFailure() {
            @Override
            public void Failure(int nCode, String strMessage, uQuery pQuery) {
                if (pFailure != null) {
                    pFailure.Failure(nCode, strMessage, pQuery);
                }
            }
        });

        uHttpConnector Con = CreateConnector(mAPI);
        Con.AddQuery(Query);
    }

    /**
     * Builds the stream from pAPI, sets pParamBody as its body, and then relays every connector
     * message to pHandler.
     */
    public static void RequestApi(DgAPI pAPI, uParam pParamBody, Handler pHandler){
        uRequestParamStream RPS = CreateRequestParam(pAPI);
        RPS.SetBody(pParamBody);

        uQuery Query = CreateQuery(RPS, pHandler);

        uHttpConnector Con = CreateConnector(pAPI);
        Con.AddQuery(Query);
    }

    /**
     * uParam variant of the DgActivity listener overload. It builds the stream itself, so the
     * server URL and header are set here.
     */
    public static void RequestApi(final DgActivity pActivity, DgAPI pAPI, uParam pParamBody, final uSuccess pSuccess, final uFailure pFailure){
        uRequestParamStream RPS = CreateRequestParam(pAPI);
        RPS.SetBody(pParamBody);

        uQuery Query = CreateQuery(RPS, new uSuccess() {
            @Override
            public void Success(uQuery pQuery) {

                if(pActivity != null && pQuery.GetResponseParam().GetHeader().SelectChild("statusCode").GetInteger() == -402) {
                    Toast.makeText(pActivity, "사용자정보가 유효하지 않습니다. 다시 로그인 해주세요.", Toast.LENGTH_SHORT).show();
                    RedirectLogin(pActivity);
                    return;
                }
                if (pSuccess != null) {
                    pSuccess.Success(pQuery);
                }
            }
        },new uFailure() {
            @Override
            public void Failure(int nCode, String strMessage, uQuery pQuery) {
                if(pActivity != null) {
                    pActivity.HideProgress();
                    pActivity.ShowBasicDialog("알림", strMessage, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pActivity.finish();
                        }
                    });
                }
                if (pFailure != null) {
                    pFailure.Failure(nCode, strMessage, pQuery);
                }
            }
        });

        uHttpConnector Con = CreateConnector(pAPI);
        Con.AddQuery(Query);
    }

    /**
     * Called on a -402 response. Callers return right after it, so the original success listener
     * does not run.
     */
    private static void RedirectLogin(Activity pActivity) {
        Intent mIntent;
        mIntent = new Intent(pActivity, DgSignInActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //작업 스택 초기화
        pActivity.startActivity(mIntent);
    }

    public static uParam CreateRequestHeader() {
        // Every value except aes and token is AES256-encrypted. aes is set to 1, and token is sent
        // exactly as stored in preferences.
        uParam Header = uParam.CreateRootParam();

        try {
            AES256Util.Encrypt(DgUtils.GetAppVersion());
            Header.AddChild("aes", Integer.valueOf(1));
            Header.AddChild("appVer", AES256Util.Encrypt(DgUtils.GetAppVersion()));
            Header.AddChild("deviceType", AES256Util.Encrypt("A"));
            Header.AddChild("deviceModel", AES256Util.Encrypt(Build.MODEL));
            Header.AddChild("osType", AES256Util.Encrypt("and " + Build.VERSION.RELEASE));
            Header.AddChild("uid", AES256Util.Encrypt(DgUtils.GetUUID()));
            Header.AddChild("density", AES256Util.Encrypt(DgUtils.GetDensity()));

            Header.AddChild("token", DgSharedPreferences.GetInstance().GetPreferencesString("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Header;
    }

    // Dispatches connector status codes to the query's success or failure listener
    private static Handler _RootHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle DataBundle = msg.getData();

            // The message's what field is the connector status code, and its bundle carries the
            // uQuery under the key Value.
            int nWorkIdx = msg.what;
            uQuery Query = (uQuery) DataBundle.get("Value");
            DataBundle.getString("Message");

            // Example: what 17 calls the query's success listener. What 0 or 2 fails with the
            // no-network message and code 0 or 2. What 1 and any unlisted code fail with the
            // try-later message. Codes 3, 16 and 48 produce no callback.
            switch (nWorkIdx) {
                case 0:
                case 2:
                    {
                        uFailure Failure = Query.GetFailureListener();
                        if(Failure != null) {
                            Failure.Failure(nWorkIdx, "네트워크에 연결되지 않았습니다.\n네트워크 연결 후 다시 시도해주세요.", Query);
                        }
                    }
                    break;
                case 1:
                    {
                        uFailure Failure = Query.GetFailureListener();
                        if(Failure != null) {
                            Failure.Failure(nWorkIdx, "지금은 접속이 되지 않으니 잠시 후 다시 시도해주세요.", Query);
                        }
                    }
                    break;
                case 3:
                case 16:
                case 48:
                    break;
                case 17:
                    {
                        uSuccess Success = Query.GetSuccessListener();
                        if(Success != null) {
                            Success.Success(Query);
                        }
                    }
                    break;
                default:
                    {
                        uFailure Failure = Query.GetFailureListener();
                        if(Failure != null) {
                            Failure.Failure(nWorkIdx, "지금은 접속이 되지 않으니 잠시 후 다시 시도해주세요.", Query);
                        }
                    }
                    break;
            }

            // Returning false lets Handler.handleMessage run as well after this callback.
            return false;
        }
    });

    private static Handler CommonHandler(final Handler pHandler) {
        // A relay is created for each query and is bound to the looper of the thread that builds
        // the query.
        return new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle DataBundle = msg.getData();

                int nWorkIdx = msg.what;

                // A new Message is built because the one being dispatched is still in use and
                // cannot be sent again. It carries the same what and the same Bundle.
                Message AckMsg = new Message();
                AckMsg.what = nWorkIdx;
                AckMsg.setData(DataBundle);

                // With no caller handler, the message is dropped.
                if (pHandler != null) {
                    pHandler.sendMessage(AckMsg);
                }

                return false;
            }
        });

    }
}
