/*
 * Wraps a weak reference to either a plain or a signed asynchronous request, or to neither, and
 * forwards cancel and status queries to whichever one was given. A referent that has been
 * collected or cleared counts as both finished and cancelled. Once the request is done,
 * shouldBeGarbageCollected clears the references, so the handle no longer reaches it.
 */
package com.lorlenor.o2o.android.http;

import android.os.Looper;

import java.lang.ref.WeakReference;

public class RequestHandle {
    /**
     * At most one of the two references is non-null, set by the chosen constructor; the
     * no-argument form leaves both null.
     */
    private final WeakReference<AsyncHttpRequest> request;
    private final WeakReference<AsncHttpSignRequest> signrequest;

    public RequestHandle(AsyncHttpRequest request) {
        this.request = new WeakReference<AsyncHttpRequest>(request);
        this.signrequest = null;
    }
    
    public RequestHandle(AsncHttpSignRequest signRequest) {
        this.request = null;
        this.signrequest = new WeakReference<AsncHttpSignRequest>(signRequest);
    }
    
    public RequestHandle() {
		this.request = null;
		this.signrequest = null;
	}

    public boolean cancel(final boolean mayInterruptIfRunning) {
    	if(request != null){
    		final AsyncHttpRequest _request = request.get();
            if(_request != null) {
                // On the main thread the cancel runs on a new thread, and this call falls through
                // to return false without waiting for the result.
                if(Looper.myLooper() == Looper.getMainLooper()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            _request.cancel(mayInterruptIfRunning);
                        }
                    }).start();
                } else {
                	return _request.cancel(mayInterruptIfRunning);
                }
            }
    	}else if(signrequest != null){
    		final AsncHttpSignRequest _signrequest = signrequest.get();
            if(_signrequest != null) {
                if(Looper.myLooper() == Looper.getMainLooper()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                        	_signrequest.cancel(mayInterruptIfRunning);
                        }
                    }).start();
                } else {
                	return _signrequest.cancel(mayInterruptIfRunning);
                }
            }
    	}
        // Also reached for an empty handle or a collected request.
        return false;
    }

    public boolean isFinished() {
    	if (request != null) {
			AsyncHttpRequest _request = request.get();
			 return _request == null || _request.isDone();
		}else if (signrequest != null) {
			AsncHttpSignRequest _signrequest = signrequest.get();
			return _signrequest == null || _signrequest.isDone();
		}
        return false;
    }

    public boolean isCancelled() {
    	if (request != null) {
    		AsyncHttpRequest _request = request.get();
    		return _request == null || _request.isCancelled();
		}else if (signrequest != null) {
			AsncHttpSignRequest _signrequest = signrequest.get();
			return _signrequest == null || _signrequest.isCancelled();
		}
        return false;
    }

    public boolean shouldBeGarbageCollected() {
        // Both queries return false for a handle built with no request, so such a handle is never
        // reported as collectable.
        boolean should = isCancelled() || isFinished();
        if(should) {
        	
        	if (request != null) {
        		request.clear();
			}
        	
        	if (signrequest != null) {
        		signrequest.clear();
			}
        }
        return should;
    }

}
