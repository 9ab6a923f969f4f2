/*
 * Picks one of two backend lines by timing heartbeat requests, and builds the shared HTTP clients.
 * checkNetwork averages three timed GETs per line from doGet. It records the faster line in
 * RunningModel.isChinanetLine, then refreshes App.webServiceURL from App.getUrl, so the flag is
 * always set first. doGet counts any failure as 9000 ms, equal to totalTimeout, so a line whose
 * probes all fail cannot pass. getHttpClient and getDefaultClient each lazily build one static
 * HttpClient under the class lock with the same timeouts, and on later calls prune expired and
 * idle connections.
 */
package com.newland.mpos.jsums.utils;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.RunningModel;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.transation.http.HttpUtil;
import com.newland.mpos.jsums.transation.http.MySSLSocketFactory;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetworkCheckUtil {
	private static Logger logger = LoggerFactory.getLogger(NetworkCheckUtil.class);
	
    public static final String EncodingCharset = "UTF-8";

	/**
	 * Timeouts are in milliseconds: 2 s to connect, 2 s of socket silence, and 5 s waiting for a
	 * pooled connection.
	 */
	public static final int connectTimeout = 2000;

	public static final int socketTimeout = 2000;

	public static final int connectePoolTimeout = 5000;
	
	/**
	 * A line's average probe time must stay below this to count as reachable; it equals the value
	 * doGet returns on failure.
	 */
	public static final int totalTimeout = 9000;

	/**
	 * Built once by getHttpClient and reused afterwards; only touched inside that synchronized
	 * method.
	 */
	private static HttpClient customHttpClient = null;
	
	private static HttpClient defaultClient;
	
	/**
	 * Heartbeat pages of the two lines; checkNetwork probes each three times through doGet.
	 */
	public static final String CHINANET_URL = "https://" + HttpUtil.backendAddress("203.0.113.10") + "/xposp/online/heartbeat.html";   //电信线路地址
	
	public static final String UNION_URL ="https://" + HttpUtil.backendAddress("203.0.113.20") + "/xposp/online/heartbeat.html";//联通线路地址
	public static boolean checkNetwork() {
		logger.debug("-------checkNetwork----------");
		// Integer average: probes of 100, 120 and one failure give (100+120+9000)/3 = 3073, still
		// under 9000, so a single failure does not rule a line out.
		long ChinaNetDuration = (doGet(CHINANET_URL)+doGet(CHINANET_URL)+doGet(CHINANET_URL))/3;
		long UnionDuration = (doGet(UNION_URL)+doGet(UNION_URL)+doGet(UNION_URL))/3;
		logger.debug("电信线路检测延时："+ChinaNetDuration);
		logger.debug("联通线路检测延时："+UnionDuration);
		boolean flag = false;
		// Only when both averages reach 9000 does the method return false, leaving the line flag
		// and URL unchanged.
		if(ChinaNetDuration < totalTimeout || UnionDuration < totalTimeout){
			// On a tie the first line is chosen.
			if(ChinaNetDuration <= UnionDuration){
				logger.debug("当前最优线路是电信线路");
				// Set before App.getUrl runs; both branches refresh the URL from it after the flag
				// changes.
				RunningModel.isChinanetLine = true;
				App.webServiceURL = App.getUrl();
			}else{
				logger.debug("当前最优线路是联通线路");
				RunningModel.isChinanetLine = false;
				App.webServiceURL = App.getUrl();
			}

			flag = true;
		}
		return flag;
	}

	
	/**
	 * 执行GET请求，测量耗时
	 * @param url  请求路径
	 * @return  请求耗时（毫秒），失败时返回9000
	 */
	public static long doGet(String url) {
		HttpClient httpClient = HttpUtil.getHttpClient();
		HttpGet httpGet = new HttpGet(url);
		// The measured time includes connecting, sending and reading the whole body, not just the
		// response headers.
		long reqTime = System.currentTimeMillis();
		try {
			// The answer is read to its end, which gives the connection back to the client.
			EntityUtils.consume(httpClient.execute(httpGet).getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(url + " [" + e.getLocalizedMessage() + "]");
			// Any exception yields 9000, the same as totalTimeout, so three failures average to
			// exactly the threshold and fail the check.
			return 9000;
		}
		long duration = System.currentTimeMillis() - reqTime;
		logger.debug("duration: " + duration);
		return duration;
	}

	/**
	 * The client of every request (through HttpUtil.getHttpClient): it trusts assets/server.crt.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (customHttpClient == null) {
			customHttpClient = new DefaultHttpClient();
			HttpParams params = customHttpClient.getParams();
			params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, EncodingCharset);
			params.setParameter(CoreProtocolPNames.HTTP_ELEMENT_CHARSET, EncodingCharset);
			// Requests with a body first send Expect: 100-continue and wait for the server before
			// sending the body.
			params.setParameter("http.protocol.expect-continue", true);
			// 从连接池中取连接的超时时间
			ConnManagerParams.setTimeout(params, connectePoolTimeout);
			// 连接超时
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			// 请求超时
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
			

			try {
				SchemeRegistry schReg = customHttpClient.getConnectionManager().getSchemeRegistry();
				schReg.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));

				// Loads the server certificate from the app assets into a new, empty PKCS12 store
				// from the BC provider, which MySSLSocketFactory receives as its trust store.
				InputStream ins = App.getInstance()
						.getApplicationContext().getAssets().open("server.crt");
				CertificateFactory cerFactory = CertificateFactory
						.getInstance ("X.509");
				Certificate cer=cerFactory .generateCertificate(ins);
				KeyStore trustStore = KeyStore.getInstance("PKCS12", "BC");
				trustStore.load(null, null);
				trustStore.setCertificateEntry("trust" , cer);
				
				SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
				sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
				// https traffic on port 443 goes through this factory; plain http on port 80 was
				// registered above.
				schReg.register(new Scheme("https", sf, 443 ));
			} catch (Exception e){
				// Any error during the certificate setup replaces the client with a new
				// DefaultHttpClient built from the same params, so the scheme registrations made
				// above are not kept.
				customHttpClient = new DefaultHttpClient(params);
			}
		} else {
			// On reuse, connections that have expired or sat idle for 60 seconds are closed before
			// the client is returned.
			customHttpClient.getConnectionManager().closeExpiredConnections();
			customHttpClient.getConnectionManager().closeIdleConnections(60, TimeUnit.SECONDS);
		}
		return customHttpClient;
	}
	
	/**
	 * Uses the same protocol, charset and timeout settings as getHttpClient but registers no
	 * schemes and loads no certificate; it is also built once under the class lock.
	 */
	public static synchronized HttpClient getDefaultClient() {
        if (defaultClient==null)
        {
            defaultClient = new DefaultHttpClient();
            HttpParams mParams = defaultClient.getParams();
            mParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            mParams.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, EncodingCharset);
            mParams.setParameter(CoreProtocolPNames.HTTP_ELEMENT_CHARSET, EncodingCharset);
            mParams.setParameter("http.protocol.expect-continue", true);
            ConnManagerParams.setTimeout(mParams, connectePoolTimeout); //从连接池中取连接的超时时间
            HttpConnectionParams.setConnectionTimeout(mParams, connectTimeout);//连接超时
            mParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout); //请求超时
        }
        else
        {
            defaultClient.getConnectionManager().closeExpiredConnections();
            defaultClient.getConnectionManager().closeIdleConnections(60, TimeUnit.SECONDS);
        }
        return defaultClient;
    }

	
}
