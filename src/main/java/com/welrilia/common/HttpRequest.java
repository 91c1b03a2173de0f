/*
 * Fetches an XML document over HTTP on a background thread and hands the parsed records back to
 * the thread that built the object. Each constructor stores the URL, the record tag name and, for
 * POST, the form fields and charset, then calls start(), which clears dicArray and runs run() on a
 * new thread. run() uses GET when httpPostParams is null and a form-encoded POST otherwise, and
 * both feed the response stream to parsingData, which appends one Dictionary per matching element
 * to dicArray. The outcome is posted to handler as what 1 or 0, and handleMessage calls the
 * listener on the handler's thread.
 */
package com.welrilia.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HttpRequest implements Runnable {
	HttpRequestListener eventListener;
	private boolean debug = false;
	private Thread thread = null;
	private String HttpURL; 
	private String tagName;
	private String charset;
	private List<BasicNameValuePair> httpPostParams;
	/**
	 * Filled by the worker thread in parsingData and read by handleMessage after message 1;
	 * replaced with a new empty list on each start().
	 */
	private ArrayList<Dictionary> dicArray;

	/** 웹에서 읽어온 XML데이터를 Parsing하여 Dictionary객체로 변환하여 메인스레드에 전달 */
    Handler handler = new Handler() {
        // The Handler is built with no Looper argument, so it handles messages on the thread that
        // constructed this object, which must have a Looper; as a field it exists before the
        // constructor body calls start().
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                if(eventListener != null) {
                			boolean isError = false;
                			// A parse that succeeds but finds nothing still arrives as what 1 and
                			// is reported with isError true, for example when tagName matches no
                			// element.
                			if(dicArray == null || dicArray.size() <= 0) {
                				isError = true;
                			} 
                    eventListener.getRequestData(dicArray, isError);
                }
                break;
            // What 0 means the request or the parse failed, and no data is passed.
            case 0:
                if(eventListener != null) {
                    eventListener.httpRequestError();
                }
                break;
            }
        }
    };    

    /** HttpRequest 객체를 생성하여 요청 스레드를 시작 */
	public HttpRequest(HttpRequestListener eventListener, String httpURL, String tagName) {
		HttpURL = httpURL; 
		this.tagName = tagName;
		this.eventListener = eventListener;
		// start() runs last so the worker thread sees every field already set.
		start();
	}
	
	public HttpRequest(HttpRequestListener eventListener, String httpURL, String tagName,List<BasicNameValuePair> httpPostParams,String charset) {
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
		// Reset before the thread starts so that records from an earlier run are not reported
		// again.
		dicArray = new ArrayList<Dictionary>();
		synchronized (this) {
			thread = new Thread(this);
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

	/** 지정된 경로에서 읽어온 XML데이터를 Parsing하여 Dictionary객체에 저장 */
	private boolean readXML() {
		try {
			URL url = new URL(HttpURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (conn != null) {
				// Connect and read each time out after 10000 ms; a timeout throws and the catch
				// below returns false.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setUseCaches(false);
				// Only status 200 is parsed; any other code disconnects and returns false.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					try {
						// The finally disconnects after parsingData has consumed the stream,
						// whether it returns or throws.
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
		
		// POST uses 3000 ms connect and socket timeouts, shorter than the 10000 ms used for GET.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 3000);
		
		HttpPost httpPost=new HttpPost(HttpURL);
		httpPost.setParams(httpParams);
		
		if (debug) Log.e("httpPost", "httpPostURI : " + httpPost.getURI().toString());
		if (debug) Log.e("httpPost", "httpPostParams : " + httpPostParams.toString());
		if (debug) Log.e("httpPost", "httpPostRequestLine : " +httpPost.getRequestLine().toString());
		
		try {
			// An unknown charset throws UnsupportedEncodingException here and leaves result false.
			UrlEncodedFormEntity encodedFormEntity=new UrlEncodedFormEntity(httpPostParams,charset);
			if (debug) Log.e("httpPost", "httpPostURI : " + httpPost.getURI().toString());			
			if (debug) Log.e("httpPost", "httpPostRequestLine : " +httpPost.getRequestLine().toString());
			
			httpPost.setEntity(encodedFormEntity);
			// The status code is not checked on this path, so any response with a body goes to
			// parsingData.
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
	 * 읽어온 XML데이터를 Parsing
	 * 
	 * @param parsingData
	 *            읽어온 XML데이터
	 * @return Parsing 성공 : true, 실패 : false
	 */
	private boolean parsingData(InputStream parsingData) {
		if (debug) Log.e("parsingData", "parsingData");
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// These flags stop the parser from fetching outside content named in the XML; a
				// parser that rejects them keeps its defaults.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// 해당 기능을 지원하지 않는 파서는 기본 설정으로 사용
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(parsingData);
			// normalize merges adjacent text nodes, so getFirstChild below sees an element's whole
			// text as one node.
			doc.getDocumentElement().normalize(); 
			// Matches descendants with this name at any depth and in document order, not only
			// direct children of the root.
			NodeList topNodeList = doc.getDocumentElement().getElementsByTagName(tagName);
			if (debug) Log.e("HttpRequest", "topNodeList : " + topNodeList.getLength());
			if(topNodeList != null && topNodeList.getLength() > 0) {
				for (int i = 0; i < topNodeList.getLength(); i++) {
					Node curNode = topNodeList.item(i);
					Element curElement = (Element) curNode;
					NodeList curNodeList = curElement.getChildNodes();
					if (debug) Log.e("HttpRequest", "curNodeList.getLength() : " + curNodeList.getLength());
					// One Dictionary per matched element, added even when none of its children
					// gives a value.
					Dictionary dic = new Dictionary();
					if (curNodeList != null && curNodeList.getLength() > 0) {
						for (int j = 0; j < curNodeList.getLength(); j++) {
							// Only direct element children are read; text and comment nodes
							// between them are skipped and grandchildren are not visited.
							if (curNodeList.item(j).getNodeType() == Node.ELEMENT_NODE) {
								Element item = (Element) curNodeList.item(j);
								if (debug) Log.e("HttpRequest", "item.getFirstChild() : "+ (item.getFirstChild() == null));
								
								if (item.getFirstChild() != null) {
									String itemName = item.getNodeName();
									// get Node value
									String itemValue = item.getFirstChild().getNodeValue();
									
									// Strips leading and then trailing runs of whitespace and of
									// the wide space in the class; for example, tagName item and
									// <item><code>  7 </code><note/></item> give one entry code=7,
									// and note is skipped because it has no child.
									itemValue = itemValue.replaceAll("^[\\s　]*", "");
									itemValue = itemValue.replaceAll("[\\s　]*$", "");
									dic.addString(itemName, itemValue);
									if (debug) Log.d("HttpRequest", "itemName : " + itemName + " / itemValue : " + itemValue);
								}
							}
						}
					}
					dicArray.add(dic);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (debug) Log.d("HttpRequest", "parsing Exception : " + e.toString());
			// Records added before the failure stay in dicArray, but run then posts what 0, so the
			// listener gets only httpRequestError.
			return false;
		}
		return true;
	}

	/**
	 * Both callbacks run on the handler's thread: getRequestData after a completed parse, and
	 * httpRequestError after any failure.
	 */
	public interface HttpRequestListener {
		
		void getRequestData(ArrayList<Dictionary> data, boolean isError);
		
		void httpRequestError();
	}
}
