// Stand-in for the payment SDK's PG: the payment gateway a payment goes through.
package kr.co.cyvebex.enums;

public enum PG
{
    PAYAPP
}
