// Stand-in for the payment SDK's ErrorListener (see Cyvebex).
package kr.co.cyvebex;

public interface ErrorListener
{
    void onError(String data);
}
