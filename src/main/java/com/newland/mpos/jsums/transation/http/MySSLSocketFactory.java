/*
 * Thin subclass of Apache's SSLSocketFactory that only passes the given KeyStore to the superclass
 * as its truststore. Every checked exception comes from the superclass setting up its SSL context.
 */
package com.newland.mpos.jsums.transation.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HTTPS套接字工厂：只信任给定密钥库中的证书（后台的server.crt）
 */
public class MySSLSocketFactory extends SSLSocketFactory {

	public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
			KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);
	}
}
