/*
 * A process-wide singleton wraps the Universal Image Loader library. init builds the loader
 * configuration and four reusable display-option sets. Before that, it deletes numerically named
 * disk-cache files whenever the app's version name differs from the one saved in shared
 * preferences. The load methods then differ in which option set they pass, whether they append a
 * fixed resize query to http URLs, and what their listener does on completion or failure, such as
 * showing a drawable fallback, cropping to a circle or drawing a text watermark. init must run
 * before the loading methods, since they call through the loader field that init assigns.
 */
package melteNo;

import CyroroLog.Log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CyroroImageHelper {

    /**
     * 单例
     */
    private static volatile CyroroImageHelper mInstance = null;
    /**
     * Memory cache budget of 3 MB (3 × 1024 × 1024 = 3,145,728 bytes), passed both to the LRU
     * cache constructor and as the configured memory cache size.
     */
    protected static final int IMAGE_CACHE_SIZE = 3 * 1024 * 1024;
    /**
     * Disk cache budget of 100 MB (104,857,600 bytes), given to the configuration builder
     * alongside an unlimited disk cache.
     */
    protected static final int IMAGE_DISC_CACHE_SIZE = 100 * 1024 * 1024;

    private static final String TAG = "ImageLoad";
    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads that both saw null
     * from creating two helpers. The returned instance cannot load anything until init has been
     * called on it.
     */
    public static CyroroImageHelper getInstance() {
        if (mInstance == null) {
            synchronized (CyroroImageHelper.class) {
                if (mInstance == null) {
                    mInstance = new CyroroImageHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 图片加载类
     */
    private ImageLoader mImageLoader;
    /**
     * Cached in memory and on disk, full ARGB_8888 colour, downsampled by power-of-two factors;
     * the set used for non-drawable URIs by most loaders.
     */
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * No caching at all and RGB_565 decoding (2 bytes per pixel instead of 4), so every load
     * refetches and decodes anew at half the pixel memory.
     */
    private DisplayImageOptions mDisplayImageNoCacheOptions;
    private DisplayImageOptions mDisplayImageNoDiskCacheOptions;
    /**
     * Cached like the default set but scaled with EXACTLY and without an explicit bitmap config;
     * only loadImageForSlider passes it.
     */
    private DisplayImageOptions mDisplayImageOptionsSlider;

    private ImageLoaderConfiguration mImageLoaderConfiguration;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 判断是否是数字缓存文件
     */
    private boolean isNumber(String str){
        // Returns true when the name, after every minus sign is removed, is made only of digits.
        // init uses it to spot cache files named by HashCodeFileNameGenerator, whose names are
        // integer hash codes that may be negative. For example "-184467" becomes "184467" and
        // matches, while "journal.tmp" does not. Empty or null input returns false.
        if(TextUtils.isEmpty(str)) return false;
        boolean b = false;
        //去除负数
        str = str.replace("-","");
        Pattern p = Pattern.compile("^[0-9]*$");
        Matcher m = p.matcher(str);
        b = m.matches();
        return b;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        /**
         * 保存上下文
         */
        mContext = context;

        /**
         * 初始化DiskCache部分属性
         */
        File cacheDir = StorageUtils.getCacheDirectory(mContext);

        /**
         *判断是否是最新版本的缓存文件
         */
        String  old_version = CyroroSharedPreHelper.getInstance().getStringValue("cache_version");
        PackageManager packageManager = context.getPackageManager();
        // 获取到包的管理者
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(); // 异常捕获
        }
        // The cleanup runs when no cache version is saved or when the saved one differs from the
        // current versionName; because the current name is saved afterwards, a later start with
        // the same version skips it.
        if(TextUtils.isEmpty(old_version) || !old_version.equals(versionName))
        {
            //清除以数字命名的缓存文件
            File[] files=cacheDir.listFiles();
            // Each file name is taken after the last slash of its absolute path. Only names that
            // pass isNumber are deleted, so other files in the cache directory survive the version
            // change.
            for(int i=0;i<files.length;i++)
            {
                Log.d("ImageHelper",files[i].getAbsolutePath());
                String fileName = files[i].getAbsolutePath().substring(files[i].getAbsolutePath().lastIndexOf("/")+1,files[i].getAbsoluteFile().getAbsolutePath().length());
                Log.d("ImageHelper","fileName: "+fileName);
                if(isNumber(fileName))
                {
                    Log.d("ImageHelper","delete file: "+fileName);
                    files[i].delete();
                }
            }
        }
        // Saved on every start, not only after a cleanup, so the stored value follows the running
        // version.
        CyroroSharedPreHelper.getInstance().setValue_apply("cache_version",versionName);
        /**
         * 创建ImageLoader配置
         */
        mImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(mContext)
                .diskCacheExtraOptions(720, 1280, null)
                .memoryCacheExtraOptions(720, 1280)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(IMAGE_CACHE_SIZE))
                .memoryCacheSize(IMAGE_CACHE_SIZE)
                .threadPoolSize(autoSetImageLoadingThreadPoolSize(context))
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .diskCacheSize(IMAGE_DISC_CACHE_SIZE)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(mContext))
                .build();

        /**
         * ImageLoader初始化
         */
        mImageLoader = ImageLoader.getInstance();
        // The configuration above caps decoded images for memory and disk at 720×1280 and keeps
        // one size per image URI in memory. The memory cache is an LRU bounded by
        // IMAGE_CACHE_SIZE, and the thread count comes from autoSetImageLoadingThreadPoolSize.
        // Disk file names are hash codes of the URI, which is what the numeric-name cleanup above
        // relies on. The loader is the library's own singleton, so this configuration is the one
        // other callers of ImageLoader.getInstance() see.
        mImageLoader.init(mImageLoaderConfiguration);

        /**
         * 创建显示图片配置
         */
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        mDisplayImageNoCacheOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mDisplayImageNoDiskCacheOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        mDisplayImageOptionsSlider = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }
    /**
     * 根据设备的可用内存调整 Image loading 线程池的 size。
     * 小米 HM1S (Build.MODEL) 固定设为 2。
     * @param context 上下文
     * @return 线程池大小
     */
    private int autoSetImageLoadingThreadPoolSize(Context context) {
        // Picks the loader's thread count from currently available memory in whole megabytes.
        // Above 1000 and below 1400 gives 4, 1400 or more gives 5, and below 512 gives 2. Anything
        // from 512 to 1000 inclusive gives 3. For example 800 MB yields 3, and exactly 1000 MB
        // also yields 3 because the first test is strict.
        int threadPoolSize;

        // One specific device model string is pinned to 2 threads without querying memory.
        if(Build.MODEL.equals("HM 1SC")){ // 小米 HM1S
            threadPoolSize = 2;
        }else{
            // 根据Memory size 调整
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);

            // availMem is in bytes, so dividing by 1024*1024 turns it into whole megabytes before
            // each comparison.
            if(mi.availMem/(1024*1024) > 1000 && mi.availMem/(1024*1024) < 1400){
                threadPoolSize = 4;
            }else if(mi.availMem/(1024*1024) >= 1400){
                threadPoolSize = 5;
            }else if(mi.availMem/(1024*1024) < 512){
                threadPoolSize = 2;
            }else {
                threadPoolSize = 3;
            }
        }

        return threadPoolSize;
    }

    /**
     * 加载图片
     *
     * @param imageUrl  图片地址
     * @param imageView ImageView实例
     */
    public void loadImageWithUrl(String imageUrl, ImageView imageView)
    {
        if (TextUtils.isEmpty(imageUrl) || imageView == null) { return; }
        Log.d(TAG,imageUrl);
        Log.d(TAG,imageView.toString());
        mImageLoader.displayImage(imageUrl,
                imageView,
                imageUrl.contains("drawable://")?mDisplayImageNoDiskCacheOptions:
                        mDisplayImageOptions);
    }

    /**
     * Same option choice as loadImageWithUrl, with the caller's listener passed through to the
     * loader.
     */
    public void loadImageWithUrl2(String imageUrl, ImageView imageView,ImageLoadingListener imageLoadingListener)
    {
        if (TextUtils.isEmpty(imageUrl) || imageView == null) { return; }
        Log.d(TAG,imageUrl);
        Log.d(TAG,imageView.toString());
        mImageLoader.displayImage(imageUrl,
                imageView,
                imageUrl.contains("drawable://")?mDisplayImageNoDiskCacheOptions:
                        mDisplayImageOptions,
                imageLoadingListener);
    }
    /**
     * 加载图片
     *
     * @param imageUrl  图片地址
     * @param imageView ImageView实例
     */
    public void loadImageWithUrlThumbnail(String imageUrl, ImageView imageView)
    {
        if (TextUtils.isEmpty(imageUrl) || imageView == null) { return; }
        Log.d(TAG,imageUrl);
        Log.d(TAG,imageView.toString());
        // Any URL containing "http", https ones included, gets a fixed 128/128 resize suffix
        // appended. Because the loader keys its caches by the full URI string, the thumbnail is
        // cached separately from the plain URL.
        if(imageUrl.contains("http"))
        {
            imageUrl+="?imageView2/1/w/128/h/128";
        }
        mImageLoader.displayImage(imageUrl,
                imageView,
                imageUrl.contains("drawable://")?mDisplayImageNoDiskCacheOptions:
                        mDisplayImageOptions);
    }
    /**
     * 加载图片
     *
     * @param imageUrl  图片地址
     * @param imageView ImageView实例
     */
    public void loadImageWithUrlMedium(String imageUrl, ImageView imageView)
    {
        if (TextUtils.isEmpty(imageUrl) || imageView == null) { return; }
        Log.d(TAG,imageUrl);
        Log.d(TAG,imageView.toString());
        // As in the thumbnail variant, but the appended suffix carries 1024/1024, so medium images
        // are cached under yet another key.
        if(imageUrl.contains("http"))
        {
            imageUrl+="?imageView2/0/w/1024/h/1024";
        }
        mImageLoader.displayImage(imageUrl,
                imageView,
                imageUrl.contains("drawable://")?mDisplayImageNoDiskCacheOptions:
                        mDisplayImageOptions);
    }
    /**
     * 加载图片
     *
     * @param imageUrl  图片地址
     * @param imageView ImageView实例
     */
    public void loadImageWithUrlForAvatar(String imageUrl, ImageView imageView)
    {
        if (TextUtils.isEmpty(imageUrl) || imageView == null) { return; }
        Log.d(TAG,imageUrl);
        Log.d(TAG,imageView.toString());
        // The ImageViewAware is built with its second argument true, the listener only logs each
        // stage, and the trailing null passes no progress listener.
        mImageLoader.displayImage(imageUrl,
                new ImageViewAware(imageView,true),
                mDisplayImageOptions,(new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        Log.d(TAG,"onLoadingStarted");
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Log.d(TAG,"onLoadingFailed");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Log.d(TAG,"onLoadingComplete");
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                        Log.d(TAG,"onLoadingCancelled");
                    }
                }),null);
    }
    /**
     * 加载图片
     * @param imageUrl       图片地址
     * @param imageView      ImageView实例
     * @param defaultResImg  默认图片资源
     */
    public void loadImageWithUrlAndDefaultImage(String imageUrl, ImageView imageView ,final int defaultResImg)
    {
        if (TextUtils.isEmpty(imageUrl) || imageView == null)
        {
            mImageLoader.displayImage("drawable://" + defaultResImg,imageView,mDisplayImageNoDiskCacheOptions);
            return;
        }
        Log.d(TAG,imageUrl);
        Log.d(TAG,imageView.toString());
        mImageLoader.displayImage(imageUrl,
                imageView,
                imageUrl.contains("drawable://")?mDisplayImageNoDiskCacheOptions:
                        mDisplayImageOptions,
                new ImageLoadingListener() {
					/* 开始加载 */
                    @Override
                    public void onLoadingStarted(String imageUri, View view) { }

					/* 加载失败 */
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {
                        // On failure the fallback goes to the view handed back by the loader, cast
                        // to ImageView, which is the view given to displayImage above.
                        mImageLoader.displayImage("drawable://" +defaultResImg,(ImageView)view,mDisplayImageNoDiskCacheOptions);
                    }

					/* 加载完成 */
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { }

					/* 取消加载 */
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) { }
                });
    }
    /**
     * 加载图片
     * @param imageUrl       图片地址
     * @param imageView      ImageView实例
     * @param defaultResImg  默认图片资源
     */
    public void loadImageWithUrlAndDefaultImageThumbnail(String imageUrl, ImageView imageView ,final int defaultResImg)
    {
        if (TextUtils.isEmpty(imageUrl) || imageView == null)
        {
            mImageLoader.displayImage("drawable://" + defaultResImg,imageView,mDisplayImageNoDiskCacheOptions);
            return;
        }
        Log.d(TAG,imageUrl);
        Log.d(TAG,imageView.toString());
        // The suffix is appended only after the empty-URL check, so the fallback path shows the
        // plain drawable resource.
        if(imageUrl.contains("http"))
        {
            imageUrl+="?imageView2/1/w/128/h/128";
        }
        mImageLoader.displayImage(imageUrl,
                imageView,
                imageUrl.contains("drawable://")?mDisplayImageNoDiskCacheOptions:
                        mDisplayImageOptions,
                new ImageLoadingListener() {
                    /* 开始加载 */
                    @Override
                    public void onLoadingStarted(String imageUri, View view) { }

                    /* 加载失败 */
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {
                        mImageLoader.displayImage("drawable://" +defaultResImg,(ImageView)view,mDisplayImageNoDiskCacheOptions);
                    }

                    /* 加载完成 */
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { }

                    /* 取消加载 */
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) { }
                });
    }

    /**
     * 加载图片
     * @param imageUrl       图片地址
     * @param imageView      ImageView实例
     * @param defaultResImg  默认图片资源
     */
    public void loadImageWithUrlAndDefaultImageMedium(String imageUrl, ImageView imageView ,final int defaultResImg)
    {
        if (TextUtils.isEmpty(imageUrl) || imageView == null)
        {
            mImageLoader.displayImage("drawable://" + defaultResImg,imageView,mDisplayImageNoDiskCacheOptions);
            return;
        }
        Log.d(TAG,imageUrl);
        Log.d(TAG,imageView.toString());
        // Same flow as the default-image variant, with the 1024/1024 suffix on http URLs.
        if(imageUrl.contains("http"))
        {
            imageUrl+="?imageView2/0/w/1024/h/1024";
        }
        mImageLoader.displayImage(imageUrl,
                imageView,
                imageUrl.contains("drawable://")?mDisplayImageNoDiskCacheOptions:
                        mDisplayImageOptions,
                new ImageLoadingListener() {
                    /* 开始加载 */
                    @Override
                    public void onLoadingStarted(String imageUri, View view) { }

                    /* 加载失败 */
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {
                        mImageLoader.displayImage("drawable://" +defaultResImg,(ImageView)view,mDisplayImageNoDiskCacheOptions);
                    }

                    /* 加载完成 */
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { }

                    /* 取消加载 */
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) { }
                });
    }
    /**
     * 加载图片
     * @param imageUrl       图片地址
     * @param imageView      ImageView实例
     * @param defaultResImg  默认图片资源
     */
    public void loadImageWithUrlNoCacehAndDefaultImage(String imageUrl, ImageView imageView ,final int defaultResImg)
    {
        if (TextUtils.isEmpty(imageUrl) || imageView == null)
        {
            mImageLoader.displayImage("drawable://" + defaultResImg,imageView,mDisplayImageNoDiskCacheOptions);
            return;
        }
        Log.d(TAG,imageUrl);
        Log.d(TAG,imageView.toString());
        // The remote image uses the no-cache options, so every call downloads and decodes again;
        // only the fallback drawable is kept in memory.
        mImageLoader.displayImage(imageUrl,
                imageView,
               mDisplayImageNoCacheOptions,
                new ImageLoadingListener() {
					/* 开始加载 */
                    @Override
                    public void onLoadingStarted(String imageUri, View view) { }

					/* 加载失败 */
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {
                        mImageLoader.displayImage("drawable://" +defaultResImg,(ImageView)view,mDisplayImageNoDiskCacheOptions);
                    }

					/* 加载完成 */
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { }

					/* 取消加载 */
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) { }
                });
    }
    /**
     * 加载图片
     *
     * @param imageUrl  图片地址
     * @param imageView ImageView实例
     * @param imageLoadingListener 加载监听器
     */
    public void loadImageWithUrlAndListener(String imageUrl, ImageView imageView, ImageLoadingListener imageLoadingListener)
    {
        // Unlike the other loaders, a null listener also makes this return without loading.
        if (TextUtils.isEmpty(imageUrl) || imageView == null || imageLoadingListener == null) { return; }
        Log.d(TAG,imageUrl);
        Log.d(TAG,imageView.toString());
        mImageLoader.displayImage(imageUrl,
                imageView,
                imageUrl.contains("drawable://")?mDisplayImageNoDiskCacheOptions:
                        mDisplayImageOptions,
                imageLoadingListener);
    }

    /**
     * 加载图片
     *
     * @param imageUrl 图片地址
     */
    public Bitmap decodeToBitmap(String imageUrl)
    {
        // Synchronous: the calling thread waits until the loader returns the decoded bitmap.
        return mImageLoader.loadImageSync(imageUrl);
    }
    /**
     * 得到图片加载实例
     *
     * @return 图片加载实例
     */
    public ImageLoader getImageLoader()
    {
        // Returns null until init has run.
        return mImageLoader;
    }

    /*
    * 为ImageSlider 加载图片
    * */
    public void loadImageForSlider(String imageUrl, ImageView imageView,ImageLoadingListener
            imageLoadingListener)
    {
        // The URL must be non-null because contains is called on it directly. http URLs get the
        // 1024/1024 suffix, and the slider option set scales with EXACTLY.
        if(imageUrl.contains("http"))
        {
            imageUrl+="?imageView2/0/w/1024/h/1024";
        }
        mImageLoader.displayImage(imageUrl,
                imageView,
                mDisplayImageOptionsSlider,
                imageLoadingListener);
    }

    /**
     * Loads through loadImage rather than displayImage, so the view is not bound to the request.
     * The decoded bitmap is cropped with cropImage2Round and set on the view in the completion
     * callback.
     */
    public void loadImageWithRound(String imageUrl, final ImageView imageView, final int defaultResImg)
    {
        if (TextUtils.isEmpty(imageUrl) || imageView == null)
        {
            // This fallback passes no options, so the loader's configured defaults apply.
            mImageLoader.displayImage("drawable://" + defaultResImg,imageView);
            return;
        }
        Log.d(TAG,imageUrl);
        Log.d(TAG,imageView.toString());
        mImageLoader.loadImage(imageUrl,
                mDisplayImageOptions,
                new ImageLoadingListener() {
		            /* 开始加载 */
                    @Override
		            public void onLoadingStarted(String imageUri, View view) {
                        Log.d(TAG,"onLoadingStarted : imageuri: "+imageUri);
                    }

		            /* 加载失败 */
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {
                        Log.d(TAG,"onLoadingFailed : imageuri: "+imageUri);
                        // On failure the fallback drawable is displayed unrounded, using the fully
                        // cached option set.
                        mImageLoader.displayImage("drawable://" +defaultResImg,imageView,mDisplayImageOptions);
                    }

		            /* 加载完成 */
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Log.d(TAG,"onLoadingComplete : imageuri: "+imageUri);
                        imageView.setImageBitmap(cropImage2Round(loadedImage));
                    }

		            /* 取消加载 */
                    @Override
                    public void onLoadingCancelled(String imageUri, View view)
                    {
                        Log.d(TAG,"onLoadingCancelled : imageuri: "+imageUri);
                    }
                });
    }

    /**
     * Same as the other overload, but it decodes toward the given target size and with the
     * no-cache options, so each call fetches and decodes again before rounding.
     */
    public void loadImageWithRound(String imageUrl, final ImageSize imageSize,final ImageView imageView, final int defaultResImg)
    {
        if (TextUtils.isEmpty(imageUrl) || imageView == null)
        {
            mImageLoader.displayImage("drawable://" + defaultResImg,imageView);
            return;
        }
        Log.d(TAG,imageUrl);
        Log.d(TAG,imageView.toString());
        mImageLoader.loadImage(imageUrl, imageSize,
                mDisplayImageNoCacheOptions,
                new ImageLoadingListener() {
                    /* 开始加载 */
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        Log.d(TAG,"onLoadingStarted : imageuri: "+imageUri);
                    }

                    /* 加载失败 */
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {
                        Log.d(TAG,"onLoadingFailed : imageuri: "+imageUri);
                        mImageLoader.displayImage("drawable://" +defaultResImg,imageView,mDisplayImageOptions);
                    }

                    /* 加载完成 */
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Log.d(TAG,"onLoadingComplete : imageuri: "+imageUri);
                        imageView.setImageBitmap(cropImage2Round(loadedImage));
                    }

                    /* 取消加载 */
                    @Override
                    public void onLoadingCancelled(String imageUri, View view)
                    {
                        Log.d(TAG,"onLoadingCancelled : imageuri: "+imageUri);
                    }
                });
    }


    public void loadImage(String imageUri,ImageLoadingListener imageLoadingListener)
    {
        mImageLoader.loadImage(imageUri,
                imageUri.contains("drawable://")?mDisplayImageNoDiskCacheOptions:
                        mDisplayImageOptions,
                imageLoadingListener);
    }

    /**
     * Decodes toward imageSize with the fully cached option set, whatever the URI scheme.
     */
    public void loadImageWithSize(String imageUri,ImageSize imageSize,ImageLoadingListener imageLoadingListener)
    {
        mImageLoader.loadImage(imageUri,imageSize,mDisplayImageOptions,imageLoadingListener);
    }
    /**
     * 切图变形成圆形
     * @param bitmap 原图
     * @return 圆形图片
     */
    private android.graphics.Bitmap cropImage2Round(android.graphics.Bitmap bitmap){
        // Makes an x by x ARGB canvas, where x is the shorter side, and paints an opaque grey disc
        // of radius x/2-5 centred at (x/2, x/2). It then draws the source with SRC_IN so only
        // pixels inside the disc remain. For a 200×300 bitmap, x is 200, the disc has centre
        // (100,100) and radius 95, and the source rectangle (0,0,200,200) takes the top-left
        // square, leaving a 5-pixel transparent margin.
        int x=bitmap.getWidth()>bitmap.getHeight() ?bitmap.getHeight():bitmap.getWidth() ;
        android.graphics.Bitmap output=android.graphics.Bitmap.createBitmap(x, x,
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas=new android.graphics.Canvas(output);

        final int color=0xff424242;
        final android.graphics.Rect rect=new android.graphics.Rect(0, 0 ,x, x);

        android.graphics.Paint paint=new android.graphics.Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        canvas.drawCircle(x/2, x/2, x/2-5,paint);

        // SRC_IN keeps the source only where the destination already has alpha, which is why the
        // disc is drawn first; the disc's grey itself is replaced by source pixels.
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect , paint);
        return output;
    }

    public void loadImageWithWaterMark(String imageurl, ImageView imageView, String watermarkstring)
    {
        if(imageurl!=null)
        {
            if(imageurl.contains("http"))
            {
                String imageUrlNew = imageurl;
                imageUrlNew+="?imageView2/0/w/1024/h/1024";
                String imageAllUrl;
                //加水印
                String base64_str= Base64.encodeToString(watermarkstring.getBytes(), Base64.DEFAULT);
                imageAllUrl = imageUrlNew+"?watermark/2/text/"+base64_str+"/font/5a6L5L2T/fontsize/600/fill/d2hpdGU=/dissolve/85/gravity/Center/dx/20/dy/20";
            }
        }
    }


    /**
     * If either requested dimension is 0, the target size comes from the screen: 80% of
     * widthPixels, and 60% of that for the height. A 1080-pixel-wide screen gives 864 by 518 after
     * truncation. URLs without "http" return without loading anything.
     */
    public void loadImageWithWatermark(String imageurl,final ImageView imageView,
                                       int imgWidth, int imgHeigth, String
                                               watermarkstring, DisplayMetrics dm) {
        if (TextUtils.isEmpty(imageurl) || imageView == null) {
            return;
        }
        if(imageurl!=null)
        {
            if(imageurl.contains("http"))
            {
                String imageUrlNew = imageurl;
                imageUrlNew += "?imageView2/0/w/1024/h/1024";

                //加载图片
                int maxWidth,maxHeight;
                if(imgWidth==0||imgHeigth==0)
                {
                    maxWidth=(int)((double)dm.widthPixels*0.8);
                    maxHeight = (int)((double)maxWidth*0.6);
                }
                else
                {
                    maxWidth=imgWidth;
                    maxHeight=imgHeigth;
                }
                mImageLoader.loadImage(imageUrlNew, new ImageSize(maxWidth, maxHeight), mDisplayImageOptions, (new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
                        // The decoded bitmap is copied into a fresh ARGB_8888 bitmap of the same
                        // size and then recycled, so after the copy only newbmp may be used.
                        int bwidth = loadedImage.getWidth();
                        int bheight = loadedImage.getHeight();
                        android.graphics.Bitmap newbmp = android.graphics.Bitmap.createBitmap(bwidth, bheight, android.graphics.Bitmap.Config
                                .ARGB_8888);
                        android.graphics.Canvas canvas = new android.graphics.Canvas(newbmp);
                        android.graphics.Paint mPaint = new android.graphics.Paint();
                        mPaint.setDither(true);// 获取跟清晰的图像采样
                        mPaint.setFilterBitmap(true);// 过滤一些
                        canvas.drawBitmap(loadedImage, 0, 0, mPaint);//在 0，0坐
                                // 标开 始画入src

                        loadedImage.recycle();

                        // 加入文字
                        android.graphics.Paint textPaint = new android.graphics.Paint();
                        // Text size is 34sp converted to pixels with the given DisplayMetrics, so
                        // it scales with the device's density and font scale.
                        textPaint.setTextSize(TypedValue.applyDimension(TypedValue
                                .COMPLEX_UNIT_SP, 34,dm));;
                        textPaint.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                        // Translucent black, so the image stays visible under the text.
                        textPaint.setColor(Color.parseColor("#3A000000"));
                        textPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
                        android.graphics.Path path = new android.graphics.Path();
                        // The text runs along the diagonal from the bottom-left corner to the
                        // top-right corner, starting at the path's origin because both offsets
                        // passed to drawTextOnPath are 0.
                        path.moveTo(0, bheight);// 此点为多边形的 起点
                        path.lineTo(bwidth,0); // 此点为多边形的第二个点

                        canvas.drawTextOnPath(watermarkstring, path, 0, 0,
                                textPaint);

                        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
                        canvas.restore();
                        // The view shows the watermarked copy, not the recycled original.
                        imageView.setImageBitmap(newbmp);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }), null);


            }
        }
    }
    /**
     * Differs from the previous overload in argument order and rendering. There is no
     * screen-derived fallback size and no http check before loading, and no display options are
     * passed. The text is drawn centred and rotated rather than along a path.
     */
    public void loadImageWithWatermark(String imageurl,final ImageView imageView,
                                       String watermarkstring, int imgWidth, int imgHeigth,
                                       DisplayMetrics dm) {
        if (TextUtils.isEmpty(imageurl) || imageView == null) {
            return;
        }

        String imageUrlNew = imageurl;
        if(imageurl!=null && imageurl.contains("http"))
        {
            imageUrlNew += "?imageView2/0/w/1024/h/1024";
        }

        //加载图片

        Log.d(TAG, "loadImageWithWatermark: imageurl: "+imageUrlNew+" \n ImagmeView: "+imageView.toString());
        mImageLoader.loadImage(imageUrlNew,
                new ImageSize(imgWidth, imgHeigth),
                new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
                int bwidth = loadedImage.getWidth();
                int bheight = loadedImage.getHeight();

                /**
                 *算出矩形对角线长度
                 */
                float c = (float) Math.sqrt(Math.pow(bwidth, 2) + Math.pow(bheight,2));
                // The copy is RGB_565, so any transparency in the source is lost in the
                // watermarked result.
                android.graphics.Bitmap newbmp = android.graphics.Bitmap.createBitmap(bwidth, bheight, android.graphics.Bitmap.Config
                        .RGB_565);
                android.graphics.Canvas canvas = new android.graphics.Canvas(newbmp);
                android.graphics.Paint mPaint = new android.graphics.Paint();
                mPaint.setDither(true);// 获取跟清晰的图像采样
                mPaint.setFilterBitmap(true);// 过滤一些
                canvas.drawBitmap(loadedImage, 0, 0, mPaint);//在 0，0坐
                        // 标开 始画入src

                loadedImage.recycle();

                // 加入文字
                android.graphics.Paint textPaint = new android.graphics.Paint();

                int num=watermarkstring.length();
                // Text size is 90% of the diagonal divided by the character count, so longer
                // strings get smaller text. For a 300×400 image the diagonal is 500, and a
                // 10-character mark gets a size of 45 pixels.
                textPaint.setTextSize(((float)(c * 0.9f) / ((float) num)));

                textPaint.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                textPaint.setColor(Color.parseColor("#3A000000"));
                textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
                int centerX = canvas.getWidth() / 2;
                int centerY = canvas.getHeight() / 2;
                // r is the diagonal's angle in degrees: atan(height/width) converted from radians.
                // For 300×400 that is about 53.13, and rotating by -53.13 about the centre
                // (150,200) tilts the text up from bottom-left toward top-right.
                float r = (float) (Math.atan((float) bheight / bwidth) / (Math.PI / 180));
                // 设置画布旋转的参考点为画布的中心点坐标
                canvas.rotate(-r, centerX, centerY);
                // Ascent is negative, so subtracting half of descent plus ascent moves the
                // baseline down until the text's vertical middle, not its baseline, sits on the
                // centre point.
                centerY = (int) (centerY - ((textPaint.descent() + textPaint.ascent()) / 2));
                // 绘制文字
                canvas.drawText(watermarkstring, centerX, centerY, textPaint);

                canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
                canvas.restore();
                imageView.setImageBitmap(newbmp);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    /**
     * Renders the same bottom-left to top-right path watermark as the first overload, at 30sp and
     * on an RGB_565 copy. It then writes the result as PNG to desfileName before showing it.
     */
    public void loadImageWithWatermarkSaveToFile(String imageurl,final ImageView imageView,
                                       String watermarkstring, int imgWidth, int imgHeigth,
                                       DisplayMetrics dm,String desfileName) {
        if (TextUtils.isEmpty(imageurl) || imageView == null) {
            return;
        }

        String imageUrlNew = imageurl;
        if(imageurl!=null && imageurl.contains("http"))
        {
            imageUrlNew += "?imageView2/0/w/1024/h/1024";
        }

        //加载图片

        Log.d(TAG, "loadImageWithWatermark: imageurl: "+imageUrlNew+" \n ImagmeView: "+imageView.toString());
        mImageLoader.loadImage(imageUrlNew, new ImageSize(imgWidth, imgHeigth),
                new ImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap
                    loadedImage) {
                int bwidth = loadedImage.getWidth();
                int bheight = loadedImage.getHeight();
                android.graphics.Bitmap newbmp = android.graphics.Bitmap.createBitmap(bwidth, bheight, android.graphics.Bitmap.Config
                        .RGB_565);
                android.graphics.Canvas canvas = new android.graphics.Canvas(newbmp);
                android.graphics.Paint mPaint = new android.graphics.Paint();
                mPaint.setDither(true);// 获取跟清晰的图像采样
                mPaint.setFilterBitmap(true);// 过滤一些
                canvas.drawBitmap(loadedImage, 0, 0, mPaint);//在 0，0坐
                // 标开 始画入src

                loadedImage.recycle();

                // 加入文字
                android.graphics.Paint textPaint = new android.graphics.Paint();
                textPaint.setTextSize(TypedValue.applyDimension(TypedValue
                        .COMPLEX_UNIT_SP, 30, dm));;
                textPaint.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                textPaint.setColor(Color.parseColor("#3A000000"));
                textPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
                android.graphics.Path path = new android.graphics.Path();
                path.moveTo(0, bheight);// 此点为多边形的 起点
                path.lineTo(bwidth,0); // 此点为多边形的第二个点

                canvas.drawTextOnPath(watermarkstring, path, 0, 0,
                        textPaint);

                canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
                canvas.restore();
                // 存储新合成的图片
                try {
                    File file = new
                            File(desfileName);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    // Any exception while creating or writing the file is only logged, and the
                    // view is still given the bitmap below.
                    FileOutputStream fout = new FileOutputStream(file);
                            newbmp.compress
                                    (android.graphics.Bitmap.CompressFormat
                                        .PNG, 100,
                            fout);
                    fout.close();
                } catch (Exception e) {
                    Log.d("file",e.getMessage());
                }


                imageView.setImageBitmap(newbmp);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
