/*
 * Collects per-page load failures and appends them, encrypted, to daily files in the pe folder
 * under the context's files directory. initNewPageException opens a PageException for a frame,
 * keyed by the frame's hashCode in a SparseArray, and the record methods add JS messages and
 * resource errors to it. handlePageException reads the blank-screen status, queues the page if it
 * both failed and finished loading, and drops the map entry. savePageException sends a handler
 * message when the queue has entries, and savePageExceptionToCacheFile drains the queue into the
 * day's file, then prunes old files. The record, handle and save methods return early when
 * supportRecord is false.
 */
package com.tencent.smtt.webkit;

import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.tencent.smtt.os.FileUtils;
import com.tencent.smtt.util.Apn;
import com.tencent.smtt.webkit.service.SmttServiceProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 单例模式 PageExceptionRecorder PageException ResourceError在使用中构造无限制，
 * 注意尽量减少无效构造避免OOM crash
 * 
 */


public class PageExceptionRecorder {
	/**
	 * Set by the constructor only when a context exists; it stays null otherwise, and that turns
	 * recording off.
	 */
	private static File mBaseDir = null;
    /**
     * Read by the record and save methods; the constructor overwrites it, and it also becomes
     * false when cipher setup fails.
     */
    public static boolean supportRecord = true;
    public static PageExceptionRecorder mInstance = null;
    /**
     * Holds pages that failed and finished loading until they are written; handlePageException
     * creates it on first use and savePageExceptionToCacheFile empties it.
     */
    private static ConcurrentLinkedQueue mPageExceptionQueue = null;
    private static long MAX_FILE_NUMBER = 6; // 达到六个文件时删除较早的一半
    /**
     * savePageExceptionToCacheFile stops appending once the day's file is longer than 409600
     * bytes.
     */
    private static long SINGLE_FILE_MAX_SIZE = 1024*400L; // 400k
    /**
     * PageException enforces both caps, dropping extra JS messages or resource errors while the
     * page still counts as failed.
     */
    static int JS_EXCEPTION_MAXCOUNT = 5;
    static int RESOURCE_EXCEPTION_MAXCOUNT = 20;
    static String PAGE_EXCEPTION_FILENAME_PREFIX = "pe_tbs";
	private static final String ALGORITHM_DES = "DES/ECB/PKCS5Padding"; 

    
    private static boolean enableLog = false;
    private static String TAG = "PageExceptionRecorder";
    
	/**
	 * Open pages keyed by BrowserFrame.hashCode(), so there is one entry per hash value;
	 * initNewPageException replaces an entry and handlePageException removes it.
	 */
	private SparseArray mPageExceptionMap = null;
	private Cipher mDESEncryptCipher = null;
	private String mKey = null;
	
    /**
     * The body is empty, so no log call prints anything, although callers still build their
     * argument strings.
     */
    private static void PELOG(String str) {
    	// log output is disabled
    }

    /**
     * Returns true when mBaseDir already exists or mkdirs creates it, and false when mBaseDir is
     * null or creation fails.
     */
    private static boolean createPEDirectoryIfNotExist() {
    	boolean ok = false;
    	do {
    		if(mBaseDir == null)
    			break;
    		
    		if(!mBaseDir.exists()) {
    			PELOG("mBaseDir not exist");
    			if(mBaseDir.mkdirs()){
    				PELOG("mBaseDir mkdirs success");
    				ok = true;
    				break;
    			}else {
    				PELOG("mBaseDir mkdirs failed");
    				break;
    			}
    		} else{
    			PELOG("mBaseDir exist");
    			ok = true;
    			break;
    		}
    	}while(false);
    	
    	return ok;

    }
    
    /**
     * Creates the single instance on the first call, so the constructor's checks and cipher setup
     * run only then.
     */
    public static PageExceptionRecorder getInstance() {
    	if(null == mInstance) {
    		mInstance = new PageExceptionRecorder();
    	}
    	return mInstance;
    }

    PageExceptionRecorder() {	
    	mPageExceptionMap = new SparseArray();
    	if(ContextHolder.getInstance().getContext() != null){
    		mBaseDir = new File(ContextHolder.getInstance().getContext().getFilesDir(), "pe");
    	}
    	
        // All four conditions must hold: a base dir, one of the two ContextHolder host checks, a
        // usable directory, and a service flag equal to 1. Because && short-circuits, the
        // directory is created only when the first two pass.
        supportRecord = (mBaseDir == null ?false:true)
        				&& (ContextHolder.getInstance().isMobileQQ()|| ContextHolder.getInstance().isDemo())
        				&& createPEDirectoryIfNotExist()
        				&& (SmttServiceProxy.getInstance().isPageExceptionRecorderEnable() == 1);
        
        if(supportRecord){
        	try{
                // Any exception in this block, such as a null key or one shorter than the eight
                // bytes DESKeySpec requires, leaves the cipher null and turns recording off just
                // below.
                mKey = BrowserFrame.getKey();
    			DESKeySpec desKeySpec = new DESKeySpec(mKey.getBytes());  
    			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");  
    			SecretKey key = factory.generateSecret(desKeySpec);  
    			mDESEncryptCipher = Cipher.getInstance(ALGORITHM_DES);
    			mDESEncryptCipher.init(Cipher.ENCRYPT_MODE, key);
    		}catch (Exception e){
    			mDESEncryptCipher = null;
        		PELOG("Cipher init error "+ e.toString());
    		}
        	
        	// This makes sure DESEncrypt returns ciphertext rather than null whenever
        	// supportRecord is true.
        	if(mDESEncryptCipher == null)
        		supportRecord = false;
        }
        
        PELOG("PageExceptionRecorder() supportRecord="+supportRecord);
    }
    
    /**
     * Returns null for a frame with no open page, and the record methods then ignore the call.
     */
    private PageExceptionRecorder$PageException getPageException(BrowserFrame browserFrame) {
    	return (PageExceptionRecorder$PageException) mPageExceptionMap.get(browserFrame.hashCode());
    }
    /**
     * Builds only a file name, which the caller resolves against mBaseDir; the date stamp makes
     * all records from one day append to the same file.
     */
    private String nextFilePath() {
    	String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    	return PAGE_EXCEPTION_FILENAME_PREFIX + "_" + date + ".txt";
    }

    private void shrinkPEFiles() {
        if (mBaseDir != null
            && mBaseDir.exists()
            && mBaseDir.isDirectory()) {
        	File[] files = mBaseDir.listFiles(new PageExceptionRecorder$PEFilesFilter(this));
    		// A failed listing or fewer than MAX_FILE_NUMBER matching files leaves everything in
    		// place.
    		if(files == null || files.length == 0 || files.length < MAX_FILE_NUMBER) 
    			return;
    		// Sorting by path also sorts by date, because the yyyy-MM-dd stamp orders
    		// lexicographically. With seven files, 7/2 = 3 of the earliest are deleted.
    		Arrays.sort(files);
        	for(int i=0;i<files.length;i++){
        		PELOG(i+" "+files[i].getName());
        	}
        	// stops at the first entry that is not a regular file
        	for(int i=0;i<files.length/2 && files[i].isFile();i++) {
        		if( !files[i].delete()) {
        			PELOG("Cannot delete file: " + files[i]);
        		}
        		else{
        			PELOG("delete file: " + files[i]);
        		}
        	}
        }
    }
    
  	/**
  	 * Encrypts one record with the DES/ECB/PKCS5 cipher built in the constructor and returns null
  	 * if that cipher was never set up. Padding always adds 1 to 8 bytes, so 13 bytes become 16 and
  	 * 16 become 24.
  	 */
  	public byte[] DESEncrypt(byte[] clear) throws BadPaddingException, IllegalBlockSizeException 
  	{
  		if(mDESEncryptCipher == null)
  			return null;
  		
          return mDESEncryptCipher.doFinal(clear);
  	}    
  	
  	/**
  	 * The message is kept only if initNewPageException opened a page for this frame. Past
  	 * JS_EXCEPTION_MAXCOUNT the message is dropped, but the page is still marked failed.
  	 */
  	void recordJSMessageException(BrowserFrame browserFrame, String message) {
    	if(!supportRecord)
    		return;
    	
    	PageExceptionRecorder$PageException p = getPageException(browserFrame);
    	
    	PELOG("recordJSMessageException PageException.isNull="+(p==null)+" message="+message);
    	if(p == null)
    		return;
    	p.setErrorHappened(true);
    	p.addJSExceptionMessage(message);
    }
  	
	/**
	 * @param isProxy 是否使用代理
	 * 
	 */
  	synchronized void recordResourceError(LoadListener loadListener,int IDForPageExceptionRecord, String exceptionDetail,boolean isFromCache , boolean isProxy, String serverIp, int exceptionPhase, long contentLength) {
  		// The frame, URL and resource type all come from the load listener.
  		if(!supportRecord)
  			return;
  		 PageExceptionRecorder$PageException p = getPageException(loadListener.getFrame());
    		
   		 PELOG("recordResourceError url="+loadListener.url()+" PageException.isNull="+(p==null)+" IDForPageExceptionRecord="+IDForPageExceptionRecord+" exceptionDetail="+exceptionDetail+" isFromCache="+isFromCache+" isProxy="+isProxy+" serverIp="+serverIp+" exceptionPhase="+exceptionPhase+" contentLength="+contentLength);
  		
   		 if(p == null)
    		return;
    	
  		if( loadListener.url() == null)
  			return;
  		
  		String host = URLUtil.getHost(loadListener.url());
  		if( host == null || host.equalsIgnoreCase("127.0.0.1") || host.equalsIgnoreCase("localhost"))
  			return;
  		
  		p.setErrorHappened(true);
  		p.addResourceError(new PageExceptionRecorder$ResourceError(this, loadListener.url(), loadListener.getResourceType(), IDForPageExceptionRecord, exceptionDetail,isFromCache, isProxy, serverIp, exceptionPhase, contentLength));
    }

  	void recordResourceErrorForCORS(BrowserFrame browserFrame, String url, int nativeCORSErrorCode, String errorDescription) {
  		if(!supportRecord)
  			return;
  		 PageExceptionRecorder$PageException p = getPageException(browserFrame);
    		
      	 PELOG("recordResourceErrorForCORS Url="+url+" PageException.isNull="+(p==null)+" nativeCORSErrorCode="+nativeCORSErrorCode+" errorDescription="+errorDescription);
      	 // The stored id is the cross-origin base plus the native code, so code 3 gives 30 + 3 =
      	 // 33, which is ErrorCodeForCrossOrigin3. The entry uses resource type 8, no cache, no
      	 // proxy, a null server IP, phase 5 (the EXCEPTION_WHEN_RECV value) and content length -1.
      	 int errorId = PageExceptionRecorder.ErrorCodeForCrossOrigin + nativeCORSErrorCode;
      	 if(p == null)
      		return;
      	
      	p.setErrorHappened(true);
      	p.addResourceError(new PageExceptionRecorder$ResourceError(this, url, 8, errorId, errorDescription,false, false,null, 5, -1L));
  	}

	/**
	 * Starts a fresh record for the frame and replaces any earlier one that was not yet queued,
	 * losing its data. It takes the APN type now and sets the proxy flag when the network request
	 * queue reports a proxy host.
	 */
	void initNewPageException(BrowserFrame browserFrame, String pageUrl) {
		if(!supportRecord) {
			return;
		}
		PELOG("initNewPageException pageUrl="+pageUrl);
		PageExceptionRecorder$PageException p = new PageExceptionRecorder$PageException(this, pageUrl, Apn.getApnTypeS());
		if( Network.getInstance() != null && Network.getInstance().getRequestQueue() != null && Network.getInstance().getRequestQueue().getProxyHost() != null) {
			p.setHasSystemProxy(true);
		}
		mPageExceptionMap.put(browserFrame.hashCode(), p);
	}

	synchronized void handlePageException(BrowserFrame browserFrame) {
		if(!supportRecord)
			return;
		
		PageExceptionRecorder$PageException p = (PageExceptionRecorder$PageException) mPageExceptionMap.get(browserFrame.hashCode());
		if( p == null)
			return;
		
		// The blank-screen status stays 0 when the WebViewCore or its WebViewClassic is missing;
		// any nonzero status counts as an error by itself.
		int blankStatus = 0;
		do {
			if(browserFrame.getWebViewCore() == null || browserFrame.getWebViewCore().getWebViewClassic() == null) {
				break;
			}
			blankStatus = browserFrame.getWebViewCore().getWebViewClassic().BlankSceenStatus();
			
			if(blankStatus != 0) {
				p.setErrorHappened(true);
				p.setBlankScreenStatus(blankStatus);
			}
		}while(false);
		
		// A page is queued only if it both failed and reached load finish, so failures on a page
		// that never finished are discarded.
		if(p.errorHappened() && p.mReachLoadFinish) {
			if( mPageExceptionQueue == null )
				mPageExceptionQueue = new ConcurrentLinkedQueue();
			
			mPageExceptionQueue.add(p);
			PELOG("handlePageException p="+p.pageInfoToString());
		}
		
		// The entry is removed on every path that reaches here, so later record calls for this
		// frame are ignored until the next initNewPageException.
		mPageExceptionMap.remove(browserFrame.hashCode());
	}

	/**
	 * supportRecord is not checked here, but the map only gets entries while recording is on, so
	 * otherwise this finds nothing.
	 */
	void markCurrentPageReachLoadFinish(BrowserFrame browserFrame) {
		PageExceptionRecorder$PageException p = (PageExceptionRecorder$PageException) mPageExceptionMap.get(browserFrame.hashCode());
		if( p == null)
			return;
		
		p.setReachLoadFinish(true);
	}

	synchronized void savePageException() {
		if(!supportRecord)
			return;
		
		PELOG("pageFinished or webView destruction call savePageException mPageExceptionQueue.size="+(mPageExceptionQueue!= null?mPageExceptionQueue.size():0)+" "+Thread.currentThread().getName());
		 // Nothing is written here: when the queue has pages, it obtains message 123 from the
		 // WebViewWorker handler and sends it.
		 if(mPageExceptionQueue != null && !mPageExceptionQueue.isEmpty()) {
			 Message m = WebViewWorker.getHandler().obtainMessage(123);
			 m.sendToTarget();
		 }
	}

	/**
	 * Appends every queued page to today's file as one encrypted record, then prunes old files.
	 */
	synchronized void savePageExceptionToCacheFile() {
		if(!supportRecord)
			return;
		File mFile;
		mFile = new File(mBaseDir, nextFilePath());	
		PELOG("savePageExceptionToCacheFile "+Thread.currentThread().getName()+ " mFile path="+mFile.getAbsolutePath());
		FileOutputStream mStream = null;
		try {
			if(!mFile.exists()){
				mFile.createNewFile();
			}else{
				if(enableLog)
					Log.e(TAG, "savePageExceptionToCacheFile mFile.length()="+mFile.length());
				// Once today's file is over SINGLE_FILE_MAX_SIZE, pending pages are discarded
				// rather than written, so a single day's file stops growing.
				if(mFile.length() > SINGLE_FILE_MAX_SIZE) {
					mPageExceptionQueue.clear();
					shrinkPEFiles();
					return;
				}
			}
			mStream = FileUtils.openOutputStreamAppend(mFile);  
			StringBuilder tmp = new StringBuilder();
			// Each page becomes one plain-text line: pageInfoToString, then |je: plus each JS
			// message, then |re: plus each resource error's toString.
			while(!mPageExceptionQueue.isEmpty()) {
				tmp.setLength(0);
				PageExceptionRecorder$PageException p = (PageExceptionRecorder$PageException) mPageExceptionQueue.poll();
				tmp.append(p.pageInfoToString());
				if(p.getJsExecuteExceptionList() != null) {
					for(int j = 0;j<p.getJsExecuteExceptionList().size();j++) {
						tmp.append("|"+"je:"+(String)p.getJsExecuteExceptionList().get(j));
					}
				}
					
				if(p.getResourceErrorList() != null) {
					for(int j = 0;j<p.getResourceErrorList().size();j++) {
						tmp.append("|"+"re:"+((PageExceptionRecorder$ResourceError)p.getResourceErrorList().get(j)).toString());
					}
				}
				// getBytes uses the platform default charset.
				byte [] encrypt = DESEncrypt(tmp.toString().getBytes());
				PELOG("recorder:"+tmp.toString()+" bytelength="+encrypt.length);
				// record layout: 2-byte little-endian length, encrypted data, newline
				mStream.write(encrypt.length&0xff);
				// For a 300-byte ciphertext the prefix is 0x2C and then 0x01, since 300 = 0x012C.
				// The prefix lets a reader skip ciphertext bytes that happen to equal a newline.
				mStream.write((encrypt.length&0xff00)>>>8);
				mStream.write(encrypt);
				mStream.write("\n".getBytes());;
			}
			mStream.flush();
			
		}
		catch(Exception e){
			// If a write fails partway through the drain, the page already polled is lost, and the
			// pages after it stay queued for a later call.
			e.printStackTrace();
		}

		catch(OutOfMemoryError e) {
			// OutOfMemoryError is caught here as well, so building a large record does not end the
			// thread.
			e.printStackTrace();
		}
		finally {
			if(mStream != null) {
				try {
					mStream.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
		
		// Runs after every write attempt, including failed ones; the oversize path above calls it
		// before returning.
		shrinkPEFiles();
	}
    /**
     * 通用错误区!!!
     */
	public static final int ErrorCodeForNetWorkNotAvailable = 6;
	
	public static final int ErrorCodeForNetWorkBlocking = 1;
	public static final int ErrorCodeFor404 = 12;
	public static final int ErrorCodeForADBLOCK = 2;
	public static final int ErrorCodeForBADURL = 3;
	public static final int ErrorCodeForUnSupportSchema = 4;
	public static final int ErrorCodeForGeneric = 5;
	public static final int ErrorCodeForReachRetryRequestLimit = 7;
	public static final int ErrorCodeForRedirectLoop = 8;
	public static final int ErrorCodeForMaxRequest = 9;
	public static final int ErrorCodeForFileNotFound = 10;
	public static final int ErrorCodeForFileError = 11;
	public static final int ErrorCodeForLookUp = 13;
	public static final int ErrorCodeForConnectIllegalArgument = 14;
	public static final int ErrorCodeForSSLHandShake = 15;
	public static final int ErrorCodeForConnectTimeOut = 16;
	public static final int ErrorCodeForIOException = 17;
	public static final int ErrorCodeForHttpException = 18;
	public static final int ErrorCodeForIllegalState = 19;
	public static final int ErrorCodeForParseException = 20;
	public static final int ErrorCodeForReadTimeOut = 21;
	public static final int ErrorCodeForMainResourceContentLengthZero = 22;
	/**
	 * A cross-origin id is this base plus the native CORS code, as recordResourceErrorForCORS
	 * builds it; the eight named values cover codes 1 to 8.
	 */
	public static final int ErrorCodeForCrossOrigin = 30;
	public static final int ErrorCodeForCrossOrigin1 = 30+1;
	public static final int ErrorCodeForCrossOrigin2 = 30+2;
	public static final int ErrorCodeForCrossOrigin3 = 30+3;
	public static final int ErrorCodeForCrossOrigin4 = 30+4;
	public static final int ErrorCodeForCrossOrigin5 = 30+5;
	public static final int ErrorCodeForCrossOrigin6 = 30+6;
	public static final int ErrorCodeForCrossOrigin7 = 30+7;
	public static final int ErrorCodeForCrossOrigin8 = 30+8;
	
	
	
	public static final int ErrorCodeForOK = 0;
	
	/** exceptionPhase */
	public static final int EXCEPTION_WHEN_NONE = 0;
	/**
	 * These values are stored in ResourceError.exceptionPhase and printed last by its toString.
	 */
	public static final int EXCEPTION_WHEN_DNS = 1;
	public static final int EXCEPTION_WHEN_CONNECT = 2;
	public static final int EXCEPTION_WHEN_SEND = 3;
	public static final int EXCEPTION_WHEN_WAIT = 4;
	public static final int EXCEPTION_WHEN_RECV = 5;
	public static final int EXCEPTION_WHEN_REDIRCT = 6;
	public static final int EXCEPTION_WHEN_START_LOADING = 11;
	public static final int EXCEPTION_WHEN_LOAD_CACHE = 12;
	public static final int EXCEPTION_WHEN_EXECUTE_LOAD = 13;
	public static final int EXCEPTION_WHEN_HANDLE_HTTP_LOAD = 14;
	public static final int EXCEPTION_WHEN_LOAD_CONTENT = 15;
	public static final int EXCEPTION_WHEN_LOAD_DATA = 16;
	public static final int EXCEPTION_WHEN_LOAD_LOCAL_FILE = 17;
	public static final int EXCEPTION_WHEN_LOAD_MEMORY_DATA = 18;
	public static final int EXCEPTION_WHEN_LOAD_STREAM = 19;
	public static final int EXCEPTION_WHEN_HANDLE_END_DATA = 20;
	public static final int EXCEPTION_WHEN_GUESS_MIME_TYPE = 21;

	public static final int ErrorMessageLevel = 3;
	
	public static final int LogMessageType = 0;
	
	public static final int JSMessageSource = 3;
}
