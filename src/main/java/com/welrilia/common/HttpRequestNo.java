/*
 * Sends a GET or form-encoded POST request on a background thread, reads the whole response body
 * line by line, and reports only whether that worked to the thread that built the object. The
 * constructors store the URL and, for POST, the form fields and charset, then call start(), which
 * clears dicArray and runs run() on a new thread. run() chooses POST when httpPostParams is
 * non-null and posts the outcome of reading the body to handler as what 1 or 0. Nothing in this
 * class adds to dicArray, so a successful read reaches getRequestData with an empty list and
 * isError true.
 */
package com.welrilia.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequestNo implements Runnable {
	HttpRequestListener eventListener;
	private boolean debug = false;
	private Thread thread = null;
	private String HttpURL; 
	private String tagName;
	private String charset;
	private List<BasicNameValuePair> httpPostParams;
	private ArrayList<Dictionary> dicArray;

	/** 요청 결과를 메인스레드에 전달 */
    Handler handler = new Handler() {
        // The Handler is built with no Looper argument, so handleMessage runs on the thread that
        // constructed this object, which must have a Looper.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                if(eventListener != null) {
                			boolean isError = false;
                			// A null or empty list sets isError, so here the listener sees the
                			// same flag for a successful read as for an empty one.
                			if(dicArray == null || dicArray.size() <= 0) {
                				isError = true;
                			} 
                    eventListener.getRequestData(dicArray, isError);
                }
                break;
            // What 0 means the connection, the status check or the read failed.
            case 0:
                if(eventListener != null) {
                    eventListener.httpRequestError();
                }
                break;
            }
        }
    };    

    /** HttpRequestNo 객체를 생성하여 요청 스레드를 시작 */
	public HttpRequestNo(HttpRequestListener eventListener, String httpURL, String tagName) {
		HttpURL = httpURL; 
		this.tagName = tagName;
		this.eventListener = eventListener;
		// start() comes last so the worker thread sees the URL and listener already stored.
		start();
	}
	
	public HttpRequestNo(HttpRequestListener eventListener, String httpURL, String tagName,List<BasicNameValuePair> httpPostParams,String charset) {
		if (debug) Log.e("HttpRequest", "HttpRequest");
		HttpURL = httpURL; 
		this.tagName = tagName;
		this.httpPostParams = httpPostParams;
		this.charset = charset;
		this.eventListener = eventListener;
		start();
	}	

	/** 스레드를 생성하고 시작 */
	public void start() {
		if (debug) Log.e("start", "start");
		dicArray = new ArrayList<Dictionary>();
		synchronized (this) {
			thread = new Thread(this);
			// run() executes on this new thread, so returning from start() does not mean the
			// request has finished.
			thread.start();
		}
	}

	/** 스레드를 중지 */
	public void stop() {
		synchronized (this) {
			// Clears thread under the same lock that start() uses to set it.
			thread.interrupt();
			thread = null;
		}

	}

	/** 백그라운드 스레드에서 요청을 수행하고 결과를 Handler로 전달 */
	@Override
	public void run() {
		// A null httpPostParams selects GET; any list, even an empty one, selects POST.
		if(httpPostParams == null) {		
			if (readXML()) { 
				if (debug) Log.e("readXML", "true");
				handler.sendEmptyMessage(1);
			} else {
				if (debug) Log.e("readXML", "false");
				handler.sendEmptyMessage(0);
			}
		}else{
			if (readXML(httpPostParams,charset)) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(0);
			}			
		}		
	}

	/** 지정된 경로에 요청하고 응답을 끝까지 읽음 */
	private boolean readXML() {
		try {
			URL url = new URL(HttpURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (conn != null) {
				// GET waits up to 10000 ms to connect and to read; a timeout is caught below and
				// returns false.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setUseCaches(false);
				// Any status other than 200 disconnects and returns false without reading the
				// body.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					try {
						return parsingData(conn.getInputStream()); 
					} finally {
						conn.disconnect();
					}
				} else {
					if (debug) Log.e("HTTP_OK",""+ conn.getResponseCode());
					conn.disconnect();
					return false;
				}
			} 
		} catch (Exception e) {
			if (debug) Log.d("HttpRequest", "OpenURL Exception : " + e.toString());
			return false;
		}
		return true;
	}
	
	public boolean readXML(List<BasicNameValuePair> httpPostParams, String charset) {
		boolean result = false;		
		HttpClient client=new DefaultHttpClient();
		HttpParams httpParams=new BasicHttpParams();
		
		// POST uses 3000 ms connect and socket timeouts, shorter than the GET timeouts.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 3000);
		
		HttpPost httpPost=new HttpPost(HttpURL);
		httpPost.setParams(httpParams);
		
		if (debug) Log.e("httpPost", "httpPostURI : " + httpPost.getURI().toString());
		if (debug) Log.e("httpPost", "httpPostParams : " + httpPostParams.toString());
		if (debug) Log.e("httpPost", "httpPostRequestLine : " +httpPost.getRequestLine().toString());
		
		try {
			UrlEncodedFormEntity encodedFormEntity=new UrlEncodedFormEntity(httpPostParams,charset);
			if (debug) Log.e("httpPost", "httpPostURI : " + httpPost.getURI().toString());			
			if (debug) Log.e("httpPost", "httpPostRequestLine : " +httpPost.getRequestLine().toString());
			
			httpPost.setEntity(encodedFormEntity);
			// The status code is not checked here, so any response with a body counts once it is
			// read to the end.
			HttpResponse httpResponse = client.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				result = parsingData(httpEntity.getContent());
			}
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (ClientProtocolException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}finally {
			// A new client is built per call, so its connection manager is shut down on every exit
			// path.
			client.getConnectionManager().shutdown();
		}
		
		return result;		
	}	
	
	/**
	 * 응답 데이터를 한 줄씩 끝까지 읽음
	 * 
	 * @param parsingData
	 *            읽어온 응답 데이터
	 * @return 읽기 성공 : true, 실패 : false
	 */
	private boolean parsingData(InputStream parsingData) {
		if (debug) Log.e("parsingData", "parsingData");
		String line = "";
		try {
			// The body is always decoded as UTF-8, whatever charset was used to encode the POST
			// form.
			InputStreamReader isr = new InputStreamReader(parsingData, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			// Each line is read and dropped, or logged when debug is on; success only means the
			// stream reached its end without an exception.
			while ((line = br.readLine()) != null) {
				if (debug) Log.d("Result", "Result : " + line);
			}
			// Closing the reader also closes the response stream passed in.
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (debug) Log.d("HttpRequest", "parsing Exception : " + e.toString());
			return false;
		}
		return true;
	}

	public interface HttpRequestListener {
		
		void getRequestData(ArrayList<Dictionary> data, boolean isError);
		
		void httpRequestError();
	}
}
