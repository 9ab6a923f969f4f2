/*
 * Contract for sending a Request's HTTP request and turning the reply into a Response.
 * HttpTransfer implements it with HttpClient.
 */
package com.newland.mpos.jsums.transation.http;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.transation.msg.Request;
import com.newland.mpos.jsums.transation.msg.Response;

import org.apache.http.client.methods.HttpRequestBase;

public interface Transation <T extends HttpRequestBase> {
    public Response transate(Request<T> request) throws HttpException,ResponseException
            , CommonException;
}
