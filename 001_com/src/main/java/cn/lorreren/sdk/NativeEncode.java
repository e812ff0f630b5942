/*
 * Java front for functions in the lorreren native library. loadLibrary loads the library and
 * stores any load failure in ErrorManager. decodeDexMethod wraps the byte decoder, and
 * getNativeMethod picks one string function by a numeric type. Native Errors are caught and turned
 * into null or fixed error strings rather than thrown.
 */
package cn.lorreren.sdk;

import cn.lorreren.sdk.core.ErrorManager;
import cn.lorreren.sdk.core.ErrorType;
import cn.lorreren.sdk.log.Logger;

public class NativeEncode {
	
	 private native static String getHello(final String context);
	 private native static String enLocalDemote(final String context);
	 private native static String enDeviceId(final String context);
	 private native static String deLocalDemote(final String context);
	 private native static String enBlackBoxData(final String context,final String palatform);
	 private native static String getCpuAbi();
	 private native static String enProfileData(final String context,final String palatform);
	 private native static byte[] decodeDex(final byte[] context,final int len);

	 
	 public static void loadLibrary(String path){
		try{
				long time = System.currentTimeMillis();
				// The path argument is ignored and the library is loaded by this fixed name; a
				// missing library is logged and stored as ERROR_SO_LOAD.
				System.loadLibrary("lorreren");
				Logger.debug((System.currentTimeMillis()-time)+"ms");
		 }catch(UnsatisfiedLinkError e){
		 	String err = ErrorManager.describe(e);
		 	Logger.error("load library"+err,e);
		 	ErrorManager.setError(ErrorType.ERROR_SO_LOAD,err);
		 }
	}
	 
	public static byte[] decodeDexMethod(byte[] context,final int len){
		if(context==null || context.length==0){
			return null;
		}
		int length = 0;
		// A len of 0 means the whole array, e.g. a 40-byte input with len 0 decodes 40 bytes; any
		// other len is passed on unchanged.
		if(len==0 && context.length!=0){
			length = context.length;
		}else{
			length = len;
		}
		byte[] str = null;
		try{
			str = decodeDex(context , length);
			// Output that starts with a fixed seven-character marker counts as a failed decode and
			// becomes null.
			if(str[0]=='T' && str[1]=='O' && str[2]=='N' && str[3]=='G' && str[4]=='D' && str[5]=='U' && str[6]=='N'){
				Logger.err("input dex stream is error");
				str = null;
			}
		}catch(Error e){
			Logger.error("load decodeDex method"+ErrorManager.describe(e),e);
		}
		return str;
	}

	 
	public static String getNativeMethod(int type,String... params){
		if(params==null){
			return "";
		}
		// Any null or empty parameter returns an empty string without calling native code; types 4
		// and 5 read two parameters.
		for(String info: params){
			if(info==null || info.length()==0){
				return "";
			}
		}
		
		String str = null;
	  	try{
	  		switch(type){
	  	 		case 0:
	  	 			str = getHello(params[0]);
	  	 			break;
	  	 		case 1:
	  	 			str = enLocalDemote(params[0]);
	  	 			break;
	  	 		case 2:
	  	 			str = deLocalDemote(params[0]);
	  	 			break;
	  	 		case 3:
	  	 			str = enDeviceId(params[0]);
	  	 			break;
	  	 		case 4:
	  	 			str = enBlackBoxData(params[0],params[1]);
	  	 			break;
			  	case 5:
				    str = enProfileData(params[0], params[1]);
                     break;
                case 6:
                    str = getCpuAbi();
                    break;
	  	 		// Unknown types return this fixed text instead of null.
	  	 		default:
	  	 			str = "get_native_type_error";
	  	 	}
	  	}catch(Error e){
			Logger.error("load native method error, type:" + type, e);
			str = "invoke_native_method_error";
		}
	  	
	  	return str;
	 }

}
