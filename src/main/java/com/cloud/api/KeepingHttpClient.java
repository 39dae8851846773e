/*
 * Wraps each response handler in a dynamic proxy before loopj sees it. The proxy forwards every
 * call to the real handler. On the finish call it also posts a main-looper task that refers to the
 * real handler, so the handler stays reachable until the replies queued before it have run. Both
 * constructors pass straight through to AsyncHttpClient.
 */
package com.cloud.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * An AsyncHttpClient that keeps each response handler until the main looper has run its replies.
 * loopj 1.4.4 posts a reply through a Handler that holds the response handler only weakly, and once
 * the request has run nothing else holds it: a garbage collection before the looper takes the reply
 * drops it unseen (no callback, no error), and the screen waits for it for ever.
 */
public class KeepingHttpClient extends AsyncHttpClient {

    public KeepingHttpClient() {
    }

    public KeepingHttpClient(SchemeRegistry schemeRegistry) {
        super(schemeRegistry);
    }

    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
            String contentType, final ResponseHandlerInterface responseHandler, Context context) {
        // A new Handler on the main looper for each request. Posts to one looper run in the order
        // they were queued, so this task lands after the replies already waiting.
        final Handler main = new Handler(Looper.getMainLooper());
        ResponseHandlerInterface keeping = (ResponseHandlerInterface) Proxy.newProxyInstance(
                ResponseHandlerInterface.class.getClassLoader(), new Class<?>[] {ResponseHandlerInterface.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            // Every method, not only the finish call, reaches the caller's handler
                            // unchanged.
                            return method.invoke(responseHandler, args);
                        } catch (InvocationTargetException e) {
                            // Unwraps the reflective wrapper, so loopj sees the handler's own
                            // exception rather than InvocationTargetException.
                            throw e.getCause();
                        } finally {
                            // Sits in finally, so the keep-alive post is made even when
                            // sendFinishMessage throws.
                            if (method.getName().equals("sendFinishMessage")) {
                                // runs after the replies posted before it, and holds the handler till then
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The call does nothing useful itself; what matters is
                                        // that the runnable refers to responseHandler, which keeps
                                        // it strongly reachable until the runnable runs.
                                        responseHandler.hashCode();
                                    }
                                });
                            }
                        }
                    }
                });
        // The proxy, not the caller's handler, goes to loopj, so every callback passes through
        // invoke above.
        return super.sendRequest(client, httpContext, uriRequest, contentType, keeping, context);
    }
}
