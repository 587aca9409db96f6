// Stand-in for the payment SDK's ConfirmListener (see Cyvebex).
package kr.co.cyvebex;

public interface ConfirmListener
{
    void onConfirmed(String data);
}
