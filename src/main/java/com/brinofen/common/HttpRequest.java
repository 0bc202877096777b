/*
 * Describes one HTTP call as mutable state: target URL, a request body built as a form, multipart
 * or plain string entity, callbacks, retry and timeout settings, and cancel and finish flags plus
 * the Future of its running job. Instances come either from the public constructor or from obtain,
 * which reuses up to six recycled objects held in a shared static pool; recycle clears most of the
 * state and hands the object back to that pool. Each instance carries a sequence id drawn from one
 * process-wide strictly increasing counter, renewed on every recycle so a reused object gets a
 * different id from its earlier use.
 */
package com.brinofen.common;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import com.brinofen.common.Callbacks.ProgressCallback;
import com.brinofen.common.Callbacks.ResultCallback;

public class HttpRequest {
    /**
     * Shared by all threads and guarded by synchronizing on the list itself; recycle caps it at
     * six entries.
     */
    private static final List<HttpRequest> pool = new ArrayList<HttpRequest>();
    private String url;
    private HttpEntity entity;
    private ProgressCallback callback;
    private String path;
    private ResultCallback listener;
    private int retryCount;
    private int timeout;
    private String charset;
    private Object tag;
    private boolean cancelled = false;
    private boolean finished = false;
    /**
     * Assigned when the object is constructed and again by recycle, so ids grow in creation and
     * reuse order.
     */
    private long sequenceId = nextTimestamp();
    private Future<?> future;
    

    /**
     * Used only by obtain; url and listener stay null until the caller sets them.
     */
    private HttpRequest() {
    }

    public HttpRequest(String url, ResultCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // 不要修改返回的entity
    public HttpEntity getEntity() {
        return entity;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }
    /**
     * Reads the charset field at call time, so setCharset must come first for it to apply.
     */
    public void setFormParams(List<NameValuePair> params) {
        setFormParamsWithCharset(params, this.charset);
    }
    /**
     * If the encoding is rejected the exception is only printed and entity keeps whatever it held
     * before.
     */
    public void setFormParamsWithCharset(List<NameValuePair> params, String charset) {
        try {
            entity = new UrlEncodedFormEntity(params, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    public void setMultipartParams(List<NameValuePair> params, Map<String, File> fileParams) {
        setMultipartParamsWithCharset(params, this.charset, fileParams);
    }

    @SuppressWarnings("deprecation")
    public void setMultipartParamsWithCharset(List<NameValuePair> params, String charset,
            Map<String, File> fileParams) {
        // A null or unknown charset name makes forName throw; the exception is swallowed and cs
        // stays null, giving a multipart body with no explicit charset.
        Charset cs = null;
        try {
            cs = Charset.forName(charset);
        } catch (Exception e) {
        }
        MultipartEntity multipart = cs == null ? new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE) : new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE, null, cs);
        // The entity is swapped in before any part is added; string fields go in first, then each
        // file under its map key.
        this.entity = multipart;
        if (params != null) {
            for (NameValuePair pair : params) {
                try {
                    // StringBody uses the chosen charset too; a null cs leaves it at its default.
                    multipart.addPart(pair.getName(), new StringBody(pair.getValue(), cs));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }// never happen
            }
        }
        if (fileParams != null) {
            Iterator<Entry<String, File>> iter = fileParams.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, File> entry = iter.next();
                multipart.addPart(entry.getKey(), new FileBody(entry.getValue()));
            }
        }
    }
    /**
     * Only UnsupportedCharsetException is caught; when it is thrown the previous entity stays in
     * place.
     */
    public void setStringEntity(String body, String charset) {
    	try {
			this.entity = new StringEntity(body, charset);
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
    }

    protected ProgressCallback getCallback() {
        return callback;
    }

    protected void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public String getPath() {
        return path;
    }

    protected void setPath(String path) {
        this.path = path;
    }

    // 不要修改返回的listener
    public ResultCallback getListener() {
        return listener;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public int getRetryCount() {
        return retryCount;
    }

    protected void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

    protected void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
    
    public long getSequenceId() {
        return sequenceId;
    }

    protected boolean isFinished() {
        return finished;
    }

    protected void setFinished(boolean finished) {
        this.finished = finished;
    }

    protected void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    protected boolean isCancelled() {
        return cancelled;
    }
    protected void setFuture(Future<?> future) {
        this.future = future;
    }
    protected Future<?> getFuture() {
        return future;
    }
    /**
     * Reuses a pooled instance when one exists, otherwise creates a new one; pool access is
     * synchronized on the pool.
     */
    public static HttpRequest obtain() {
        // Takes the oldest pooled object first; the lock covers only the pool, so creating a new
        // instance happens outside it.
        synchronized (pool) {
            if (pool.size() > 0)
                return pool.remove(0);
        }
        return new HttpRequest();
    }
    /**
     * Yields strictly increasing ids: three calls at time 1000 give 1000, 1001 and 1002.
     */
    private static long nextTimestamp() {
        // Locks on the class so concurrent constructions and recycles never get the same id.
        synchronized (HttpRequest.class) {
            long now = System.currentTimeMillis();
            // The clock is taken only when it is past the last id; otherwise the last id is bumped.
            lastTimestamp = now > lastTimestamp ? now : lastTimestamp + 1;
            return lastTimestamp;
        }
    }
    /**
     * Resets request state and issues a fresh sequence id, then offers the object to the pool;
     * with six already pooled it is simply dropped.
     */
    public synchronized void recycle() {
        url = null;
        entity = null;
        callback = null;
        path = null;
        listener = null;
        retryCount = 0;
        charset = null;
        cancelled = false;
        finished = false;
        sequenceId = nextTimestamp();
        setFuture(null);
        synchronized (pool) {
            if (pool.size() < 6)
                pool.add(this);
        }
    }
    /**
     * Has no initializer, so declaring it after its use changes nothing: it starts at 0 and the
     * first id is the current clock.
     */
    private static long lastTimestamp;
}
