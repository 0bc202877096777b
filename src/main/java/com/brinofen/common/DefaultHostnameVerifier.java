package com.brinofen.common;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates every check to the platform default hostname verifier, so it accepts exactly the hosts
 * the default would.
 */
class DefaultHostnameVerifier implements HostnameVerifier {

	final HttpSender client;

	DefaultHostnameVerifier(HttpSender sender) {
		this.client = sender;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		// The default verifier is looked up on each call, so a later change to
		// HttpsURLConnection's default takes effect.
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

}
