// Stand-in for the payment SDK's CancelListener (see Cyvebex).
package kr.co.cyvebex;

public interface CancelListener
{
    void onCancel(String data);
}
