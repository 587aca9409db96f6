// Stand-in for the Facebook SDK's GraphResponse: the reply to a GraphRequest (its JSON is passed beside it).
package com.facebook;

public class GraphResponse
{
    GraphResponse() {}
}
