// Stand-in for the Kakao SDK's ErrorResult: an error code and message from a Kakao call.
package com.kakao.network;

public class ErrorResult
{
    private final int _Code;
    private final String _Message;

    public ErrorResult(int errorCode, String errorMessage)
    {
        _Code = errorCode;
        _Message = errorMessage;
    }

    public int getErrorCode() { return _Code; }

    public String getErrorMessage() { return _Message; }

    @Override
    public String toString() { return "ErrorResult{errorCode=" + _Code + ", errorMessage='" + _Message + "'}"; }
}
