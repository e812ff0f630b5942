/*
 * Loads the native library, records the application context and cache directory, and loads an
 * FMInter through SdkProvider from that directory. It then forwards setup calls to the FMInter and
 * deletes the jar file that sits in the cache directory. The init variants differ mainly in where
 * the partner code comes from: the provider, an options map, or an argument. onEvent delegates to
 * the loaded FMInter once init has run. Otherwise it builds a Base64 JSON fallback that carries
 * the error stored in ErrorManager and device details, so callers still get a string.
 */
package cn.lorreren.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import cn.lorreren.sdk.core.ErrorManager;
import cn.lorreren.sdk.core.ErrorType;
import cn.lorreren.sdk.core.SdkProvider;
import cn.lorreren.sdk.exception.SdkException;
import cn.lorreren.sdk.inter.FMInter;
import cn.lorreren.sdk.log.Logger;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FMAgent {
	private static Context mContext = null;
	private static String cacheDir = null;
	/**
	 * Set by each init variant after its try block, even when loading or initialising fmInter
	 * failed; onEvent needs both this and a non-null fmInter to delegate.
	 */
	private static boolean isInited = false;
	/**
	 * Read by onEvent to prefix the fallback session id and, when null, to record
	 * ERROR_PARTNER_CODE.
	 */
	private static String partnerCode=null;
	public static FMInter fmInter = null;
	/**
	 * Must run before loadInter because it fills mContext and cacheDir, which the loader and
	 * deleteJarFile read.
	 */
	private static void initDexCachePath(Context context){
        NativeEncode.loadLibrary("");
        mContext = context.getApplicationContext();
        cacheDir = mContext.getCacheDir().getAbsolutePath();
	}
	
	/**
	 * Enables logging before the null check, then loads fmInter and sets its info, debug and error
	 * switches; any failure, including a null context, is only logged here, never thrown.
	 */
	public static void openLog(final Context context,final boolean log) {
		try{
            if (log) {
                Logger.enable();
            }
            if(context==null){
                throw new SdkException("context is null");
            }
			initDexCachePath(context);
			fmInter = SdkProvider.loadInter(mContext, cacheDir);
			fmInter.info(log);
			fmInter.debug(log);
			fmInter.error(log);
			deleteJarFile();
		}catch(Exception e){
			Logger.error("FMAgent openLog"+ErrorManager.describe(e),e);
		}
	}
	
	public static void init(final Context context,final boolean log){
		partnerCode = SdkProvider.getPartnerCode(context);
		if(context==null){
			throw new SdkException("context is null");
		}
		// A missing or empty partner code throws before anything is loaded; failures inside the
		// try are only logged, and init still marks the SDK ready.
		if(partnerCode==null || partnerCode.length() == 0){
			throw new SdkException("PARTNER_CODE is null");
		}
		try{
			initDexCachePath(context);
			fmInter = SdkProvider.loadInter(mContext, cacheDir);
			fmInter.init(mContext,log);
			deleteJarFile();
		}catch(Exception e){
			Logger.warn("FMAgent init"+ErrorManager.describe(e)+e);
		}
		isInited = true;
		// Runs after each init attempt that passed the argument checks.
		ErrorManager.reportError(ErrorType.ERROR_INIT);
	}

    public static void initWithOptions(final Context context, final boolean log, final Map options) {
        partnerCode = SdkProvider.getPartnerCode(context);
        // The options map is used only when the provider returns null; an empty provider value is
        // kept and then throws below.
        if(partnerCode == null){
            partnerCode = (String) options.get("partnerCode");
        }
        if(partnerCode==null || partnerCode.length() == 0 ){
            throw new SdkException("PARTNER_CODE is null");
        }
        if(context==null){
            throw new SdkException("context is null");
        }
        try{
            initDexCachePath(context);
            fmInter = SdkProvider.loadInter(mContext, cacheDir);
            fmInter.initWithOptions(mContext,log,options);
            deleteJarFile();
        }catch(Exception e){
            Logger.error("FMAgent init with options" +ErrorManager.describe(e),e);
        }
        isInited = true;
        ErrorManager.reportError(ErrorType.ERROR_INIT);
    }
	
	/**
	 * The given key becomes the stored partner code and is also passed to fmInter.init.
	 */
	public static void init(final Context context, final String partnerKey, final boolean log){
		partnerCode = partnerKey;
		if(context==null){
			throw new SdkException("context is null");
		}
		if(partnerCode==null || partnerCode.length() == 0 ){
			throw new SdkException("PARTNER_CODE is null");
		}
		try{
			initDexCachePath(context);
			fmInter = SdkProvider.loadInter(mContext, cacheDir);
			fmInter.init(mContext , partnerKey, log);
			deleteJarFile();
		}catch(Exception e){
			Logger.warn("FMAgent init with partner code"+ErrorManager.describe(e) + e);
		}
		isInited = true;
		ErrorManager.reportError(ErrorType.ERROR_INIT);
	}
	
	public static String onEvent(final Context context){
		if(context==null){
			throw new SdkException("context is null");
		}
		String bb="";
		if(fmInter!=null && isInited){
			bb = fmInter.onEvent(context);
		}else{
			// SDK not ready: build a fallback payload that carries the init error
			JSONObject b = new JSONObject(); 
		    try{
		    	// With no stored partner code, records ERROR_PARTNER_CODE so the error fields
		    	// below report it.
		    	if(partnerCode == null){
		    		ErrorManager.setError(ErrorType.ERROR_PARTNER_CODE, new String[0]);
		    	}
	    		JSONObject err = new JSONObject();
		    	err.put("error_code", ErrorManager.getErrorCode());
	    		err.put("error_msg", ErrorManager.getErrorMsg()); 
	    		String s = "";
	    		if(Build.VERSION.SDK_INT < 21){
	    			s = Arrays.toString(new String[] {Build.CPU_ABI, Build.CPU_ABI2});
	    		}else{
	    			s = Arrays.toString(Build.SUPPORTED_ABIS);
	    		}
               // Type 6 reads the CPU ABI natively; the single-space argument only passes
               // getNativeMethod's non-empty check.
               String mt = NativeEncode.getNativeMethod(6," ");
	    		// Joins brand, model, SDK level, provider detail, ABI list and native ABI with ^^
	    		// between each.
	    		err.put("device", Build.BRAND+"^^"+Build.MODEL+"^^"+Build.VERSION.SDK_INT+"^^"+ SdkProvider.getDeviceDetail(context)+"^^"+ s+"^^"+mt);
	    		// Clears the stored error after copying it, so a later fallback reports only
	    		// errors set afterwards.
	    		ErrorManager.clearError();
		    	b.put("os","Android");
		    	b.put("version", "2.1.4");
                SecureRandom random = new SecureRandom();
                // Two random 64-bit values in hex, each up to 16 digits with no leading zeros, so
                // the id is at most 32 characters.
                String id = new BigInteger(64, random).toString(16) + new BigInteger(64, random).toString(16);
		    	b.put("session_id",partnerCode + id);
		    	b.put("bundle",SdkProvider.getBundle(context));
		    	b.put("error_init", err);
		    	// Base64.DEFAULT adds line breaks; newlines and spaces are stripped to give one
		    	// line. On JSONException bb stays empty.
		    	bb = Base64.encodeToString(b.toString().getBytes(), Base64.DEFAULT).replaceAll("\\n", "").replaceAll(" ", "");
			}catch (JSONException e) {
				Logger.error("json"+ErrorManager.describe(e), e);
			} 
		}
		return bb;
	}
	
	private static void deleteJarFile(){
        // The file named by JarFileName.name inside cacheDir is deleted if present; the result is
        // only logged.
        String apkRootDir = cacheDir + File.separator + new String(JarFileName.name);
        File file = new File(apkRootDir);
        if(file.exists()){
            Logger.debug("delete jar:"+file.delete());
        }
	}
}
