/*
 * Sends one HTTP request built by a Request and turns the reply into a Response. transate asks the
 * Request for its HTTP request, adds a UTF-8 Content-Type and executes it with the shared
 * HttpClient from HttpUtil. If the connection times out or is refused while the network is up, it
 * points the Request at App.webServiceURL and retries exactly once. Only bodies with status 200 or
 * 500 are parsed as JSON, and three custom headers are copied into that JSON before
 * Request.createResponse builds the result. Transport failures become HttpException codes, and bad
 * JSON becomes ResponseException.
 */
package com.newland.mpos.jsums.transation.http;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.transation.msg.Request;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.utils.NetworkCheckUtil;
import com.newland.mpos.jsums.utils.PhoneUtil;

import java.io.IOException;
import java.lang.reflect.Field;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpTransfer<T extends HttpRequestBase> implements Transation<T> {
    private Logger logger = LoggerFactory.getLogger(HttpTransfer.class);

    @Override
    public Response transate(Request<T> request) throws HttpException, ResponseException, CommonException {

        // createRequest is called again on retry after webServiceURL may have changed. The retried
        // request uses the new address only if createRequest reads that field.
        T httpRequest = request.createRequest();

        //添加全局的Content-Type设置
        addCharsetToHeader(httpRequest);

        // Start time for the duration logged once a response arrives, including any retry.
        long reqTime = System.currentTimeMillis();
        logger.info("sending http request...");
        JSONObject ret;
        try {
            HttpClient httpClient = HttpUtil.getHttpClient();
            HttpResponse httpResp;

            // The inner catches retry once. An exception from the second execute reaches the outer
            // catches, which map it to an HttpException.
            try{
                httpResp = httpClient.execute(httpRequest);

            }catch(ConnectTimeoutException  e){
                // With no network the original exception is rethrown without a retry, and the
                // outer handler reports it as HTTP_CONN_FAILURE.
                if(!NetworkCheckUtil.checkNetwork()){
                    throw e;
                }
                //网络可用时更新webServiceURL后重试
                try{
                    // Reflection needs a public field named webServiceURL on the concrete Request
                    // class. If that field is absent, the error is only printed and the retry uses
                    // the same address.
                    Field f = request.getClass().getField("webServiceURL");
                    f.set(request, App.webServiceURL );
                }catch(Exception e1){
                    e1.printStackTrace();
                }

                //重新生成request
                httpRequest = request.createRequest();
                addCharsetToHeader(httpRequest);

                //再次执行
                httpResp = httpClient.execute(httpRequest);

            }catch(HttpHostConnectException e){
                //连接失败重试
                if(!NetworkCheckUtil.checkNetwork()){
                    // This follows the same retry path as a connect timeout. Without a network,
                    // the outer HttpHostConnectException handler chooses the code using
                    // PhoneUtil.isNetworkEnable.
                    throw e;
                }
                //网络可用时更新webServiceURL后重试
                try{
                    Field f = request.getClass().getField("webServiceURL");
                    f.set(request, App.webServiceURL );
                }catch(Exception e1){
                    e1.printStackTrace();
                }

                //重新生成request
                httpRequest = request.createRequest();
                addCharsetToHeader(httpRequest);

                //再次执行
                httpResp = httpClient.execute(httpRequest);

            }
            long duration = System.currentTimeMillis() - reqTime;
            logger.info("receiver the response from Server duration " + duration + " ms");
            logger.info("the Server response code = " + httpResp.getStatusLine().getStatusCode());

            //检查响应状态
            int statusCode = httpResp.getStatusLine().getStatusCode();
            logger.debug("http status:" + statusCode);

            //只接受 200 和 500
            if (statusCode != 200 && statusCode != 500) {
                try {
                    // An unsupported abort is ignored so that the HttpException below is still
                    // thrown.
                    httpRequest.abort();
                } catch (UnsupportedOperationException t) {
                    // ignore
                }
                throw new HttpException(statusCode,httpResp.getStatusLine().getReasonPhrase());
            }
            //解析结果
            String retString = EntityUtils.toString(httpResp.getEntity());

            //判断响应如果没有body内容

            if(statusCode == 200 && "".equals(retString)){
                // Only an empty 200 becomes an empty object. An empty 500 falls to the parser
                // below, fails, and throws ResponseException.
                ret = new JSONObject();
                logger.info("response json string = " + ret.toString());
                addHeader2Result(httpResp, ret);

            }else{
                //判断响应如果body内容不是json格式
                try {
                    // Headers are added after parsing, so a body key with the same name as one of
                    // the copied headers is overwritten.
                    ret = new JSONObject(retString);
                    logger.info("response json string = " + ret.toString());
                    addHeader2Result(httpResp, ret);
                }catch (JSONException e) {
                    // ResponseException is not an IOException, so it passes the catches below
                    // unchanged.
                    throw new ResponseException(ExceptionCode.JSON_PACKAGE_OR_PARSE_FAILED,"parsing json which returns by Server error");
                }
            }

        } catch (ConnectTimeoutException e) {
            logger.debug("http:connect time out");
            // Also reached when the single retry times out again.
            throw new HttpException(ExceptionCode.HTTP_CONN_FAILURE, "Http连接超时:" + e.getMessage());
        }catch (ClientProtocolException e) {
            logger.debug("http1:"+e.getLocalizedMessage());
            throw new HttpException(ExceptionCode.SERVER_HTTP_ERROR, "Http请求出错:" + e.getMessage());
        }catch(HttpHostConnectException e){
            logger.debug("http:"+e.getLocalizedMessage());
            // Refused connection with the network up is reported as a timeout
            // (HTTP_CONN_FAILURE); without a network it becomes NO_NETWORK with no message.
            if(PhoneUtil.isNetworkEnable()){
                throw new HttpException(ExceptionCode.HTTP_CONN_FAILURE,"Http连接超时:" + e.getMessage());
            }
            throw new HttpException(ExceptionCode.NO_NETWORK);
        }catch (IOException e) {
            logger.debug("http2:"+e.getLocalizedMessage());
            // Any other I/O failure is reported as HTTP_REQ_TIMEOUT, including one while
            // EntityUtils.toString reads the body.
            throw new HttpException(ExceptionCode.HTTP_REQ_TIMEOUT, "Http请求超时:" + e.getMessage());
        }

        // ret is always set here, because every path that leaves it unset throws first.
        return request.createResponse(ret);
    }

    /**
     * 添加CHARSET到header
     * @param request
     */
    private void addCharsetToHeader(T request){
        Header ht = null;
        if(HttpEntityEnclosingRequestBase.class.isAssignableFrom(request.getClass())){
            HttpEntityEnclosingRequestBase hp = (HttpEntityEnclosingRequestBase)request;
            HttpEntity entity = hp.getEntity();
            if(entity != null){
                ht = entity.getContentType();
            }
        }
        String contentType = "";
        if(ht!=null){
            contentType = ht.getValue();
        }
        // Appends the charset to whatever content type the entity declares, so application/json
        // becomes application/json;charset=UTF-8. A request with no entity, or an entity with no
        // type, gets just ;charset=UTF-8.
        contentType = contentType + ";charset=UTF-8";
        // setHeader replaces any Content-Type header already on the request instead of adding a
        // second one.
        request.setHeader("Content-Type", contentType);
    }

    /**
     * 添加HEADER到返回的JSON结果
     * @param httpResp
     * @param ret
     * @throws ResponseException
     */
    private void addHeader2Result(HttpResponse httpResp, JSONObject ret) throws ResponseException{
        // Only the first header of each name is copied, stored under the name exactly as the
        // response spells it. Headers that are absent add nothing.
        Header[] accessTokenHeaders = httpResp.getHeaders(HeaderConst.ACCESS_TOKEN);
        Header[] authorizationHeaders = httpResp.getHeaders(HeaderConst.AUTHORIZATION);
        Header[] dateTimeHeaders = httpResp.getHeaders(HeaderConst.PROCESS_DATETIME);
        try {
            if(accessTokenHeaders != null && accessTokenHeaders.length > 0){
                ret.put(accessTokenHeaders[0].getName(), accessTokenHeaders[0].getValue());
            }

            if(authorizationHeaders != null && authorizationHeaders.length > 0){
                ret.put(authorizationHeaders[0].getName(), authorizationHeaders[0].getValue());
            }

            if(dateTimeHeaders != null && dateTimeHeaders.length > 0){
                ret.put(dateTimeHeaders[0].getName(), dateTimeHeaders[0].getValue());
            }
        } catch (JSONException e) {
        	e.printStackTrace();
            // A failed put is reported with the same code and message as an unparseable body.
            throw new ResponseException(ExceptionCode.JSON_PACKAGE_OR_PARSE_FAILED, "parsing json which returns by Server error");
        }
    }
}
