// Stand-in for the payment SDK's DoneListener (see Cyvebex).
package kr.co.cyvebex;

public interface DoneListener
{
    void onDone(String data);
}
