/*
 * Sends a blocking HTTP GET or POST through Apache HttpClient and returns the response body as a
 * String, or the literal "NoConnect" when an encoding, protocol or I/O exception is caught.
 * makeServiceCall1 posts name/value pairs as a form body, while makeServiceCall posts a JSON
 * string; for GET, both append the pairs to the query string. The shorter overloads pass null for
 * the pair list. Each call creates its own client objects, so calls share no connection state.
 */
package com.jaldeto.ws;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ServiceHandler {

	static String response;
	/**
	 * The method argument must be one of these two; any other value skips both branches and leaves
	 * httpResponse null when its entity is read.
	 */
	public final static int GET = 1;
	public final static int POST = 2;

	public ServiceHandler() {

	}

	public String makeServiceCall1(String url, int method) {
		return this.makeServiceCall1(url, method, null);
	}

	public String makeServiceCall(String url, int method, String content) {
		// Passes no pair list, so a GET uses the url as given, and a POST needs a non-null content
		// because toString is called on it.
		return this.makeServiceCall(url, method, null, content);
	}

	/*
	 * Making service call
	 * 
	 * @url - url to make request
	 * 
	 * @method - http request method
	 * 
	 * @params - http request params
	 */
	public String makeServiceCall1(String url, int method,
			List<NameValuePair> params) {
		String response;
		try {
			// http client
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = null;

			// Checking http request method type
			if (method == POST) {

				
				HttpPost httpPost = new HttpPost(url);
				// adding post params
				if (params != null) {
					// Form-encodes the pairs as UTF-8, so for example name=a b becomes name=a+b in
					// the body.
					httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

				}
				// The POST branch runs on the client built above, which sets no timeouts here,
				// unlike the 24000 ms ones of the GET branch.
				httpResponse = httpClient.execute(httpPost);
				
			} else if (method == GET) {
				// appending params to url
				
				if (params != null) {
					String paramString = URLEncodedUtils
							.format(params, "utf-8");
					// The pairs are joined with "?", so when params is non-null the url must not
					// already carry a query string.
					url += "?" + paramString;
					
				}
				
				HttpGet httpGet = new HttpGet(url);

				// create HttpClient
				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 24000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 24000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				DefaultHttpClient httpclient = new DefaultHttpClient(
						httpParameters);
				httpResponse = httpclient.execute(httpGet);

			}
			HttpEntity httpEntity = httpResponse.getEntity();
			// Reads the whole body into memory, decoding with the response's declared charset, or
			// with ISO-8859-1 when none is declared.
			response = EntityUtils.toString(httpEntity);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Callers receive this sentinel instead of an exception, so they must compare the
			// returned text to tell a failure from a body.
			response = "NoConnect";
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			response = "NoConnect";
		} catch (IOException e) {
			e.printStackTrace();
			response = "NoConnect";
		}

		return response;

	}



	
	public String makeServiceCall(String url, int method,
			List<NameValuePair> params, String jsonContent) {


		String response;
		// For example, ...uPassword=p%40ss&VerNo=3242 is logged as ...uPassword=*&VerNo=3242,
		// because the pattern stops at the next ampersand.
		try {
			// A log line must not carry the login password that CheckLogIn's query holds.
			Log.d("url", url.replaceAll("uPassword=[^&]*", "uPassword=*"));
			// http client
			HttpResponse httpResponse = null;
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
					24000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), 24000);

			// Checking http request method type
			if (method == POST) {

				HttpPost httpPost = new HttpPost(url);
				// Sends jsonContent as a UTF-8 body labelled application/json; a null jsonContent
				// throws NullPointerException here, and none of the catch clauses handles it.
				StringEntity entity = new StringEntity(jsonContent.toString(),
						"utf-8");

				entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				httpPost.setEntity(entity);
				httpResponse = httpclient.execute(httpPost);
			} else if (method == GET) {
				// appending params to url
				if (params != null) {
					String paramString = URLEncodedUtils
							.format(params, "utf-8");
					url += "?" + paramString;
					
				}
				HttpGet httpGet = new HttpGet(url);
				HttpParams httpParameters = new BasicHttpParams();

				// create HttpClient
				int timeoutConnection = 24000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 24000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				// GET uses a second client with its own parameters and the same 24-second
				// timeouts, so the client configured above goes unused for GET.
				DefaultHttpClient httpclient1 = new DefaultHttpClient(
						httpParameters);
				httpResponse = httpclient1.execute(httpGet);

			}
			HttpEntity httpEntity = httpResponse.getEntity();
			response = EntityUtils.toString(httpEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			response = "NoConnect";
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			response = "NoConnect";
		} catch (IOException e) {
			e.printStackTrace();
			response = "NoConnect";
		}

		return response;

	}

}
