// Stand-in for the payment SDK's Method: how the user pays.
package kr.co.cyvebex.enums;

public enum Method
{
    CARD
}
