/*
 * Keeps a process-wide registry of InternalVideoPlayer objects and fans system, lifecycle,
 * audio-focus and memory events out to them. Players join through createVideoPlayer and leave
 * through destroyVideoPlayer. The first creation registers broadcast receivers and starts
 * PlaybackStateHolder; removing the last one undoes both and gives up audio focus. Broadcasts
 * reach onBroadcastReceived because init, run from setVideoHost, makes this object the receiver
 * manager's listener, and memory trims arrive through a ComponentCallbacks2 installed by
 * setContext. setContext must run before anything calls getApplicationContext, since mAppContext
 * starts null.
 */
package com.tencent.mtt.video.internal.engine;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tencent.common.utils.IntentUtils;
import com.tencent.common.utils.bitmap.QImageParams;
import com.tencent.mtt.video.browser.export.data.H5VideoEpisodeInfo;
import com.tencent.mtt.video.browser.export.data.IVideoDataManager;
import com.tencent.mtt.video.browser.export.engine.IQbVideoManager;
import com.tencent.mtt.video.browser.export.player.IMusicPlayer;
import com.tencent.mtt.video.browser.export.wc.IWonderCacheTaskMgr;
import com.tencent.mtt.video.export.FeatureSupport;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.export.IH5VideoProxy;
import com.tencent.mtt.video.export.IMTTVideoPlayer;
import com.tencent.mtt.video.export.PlayerEnv;
import com.tencent.mtt.video.export.VideoHost;
import com.tencent.mtt.video.internal.data.H5VideoDataManager;
import com.tencent.mtt.video.internal.music.MusicPlayerFactory;
import com.tencent.mtt.video.internal.utils.AndroidVersion;
import com.tencent.mtt.video.internal.utils.DeviceCapabilities;
import com.tencent.mtt.video.internal.wonder.WonderCacheMgrPlugin;
import com.tencent.mtt.video.internal.media.MediaFrameExtractor;
import com.tencent.mtt.video.internal.media.WonderPlayer;
import com.tencent.mtt.video.internal.player.InternalVideoPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A singleton reached through getInstance. Every method that reads or changes mPlayers is
 * synchronized on this instance, so the registry is only touched under the object lock.
 */
public class VideoManager implements AudioManager.OnAudioFocusChangeListener, IQbVideoManager, VideoEventListener {
    public static final String PLAYER_REQUEST_ACTIVE_ACTION = "player_request_active_action";
    private static VideoManager sInstance = null;
    private static final String TAG = "VideoManager";
    public static final String VIDEO_PID = "video_pid";
    /**
     * Holds the application context only after setContext runs, and it is null before that.
     */
    private Context mAppContext = null;
    /**
     * Created lazily by getWonderCacheMgr and dropped by shutdown, so a later getWonderCacheMgr
     * call builds a new one.
     */
    private WonderCacheMgrPlugin wonderCacheMgrPlugin = null;
    private VideoHost mVideoHost = null;
    
    /**
     * Insertion order matters here: getActiveVideoPlayer falls back to the last matching player,
     * and getNotReleasedVideoPlayer returns the first.
     */
    private ArrayList<InternalVideoPlayer> mPlayers = new ArrayList<InternalVideoPlayer>();
    
    private VideoManager()
    {
    }
    
    /**
     * 内存警戒时，通知所有播放器
     */
    public synchronized void onTrimMemory ()
    {
    	// Iterates the live list; the methods that call doExitPlay iterate a copy instead.
    	for (InternalVideoPlayer player :mPlayers) {
			if (player != null) {
				player.onTrimMemory();
			}

		}
    }

    /**
     * Lazy creation: the first call builds the instance and later calls return the same object.
     */
    public static VideoManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new VideoManager();
        }
        return sInstance;
    }
        
    public BroadcastReceiverManager getBroadcastReceiverManager()
    {
        return BroadcastReceiverManager.getInstance ();
    }
    
    /**
     * Passes this object as the listener, so later focus changes arrive in onAudioFocusChange.
     * Returns the AudioManager result code, or -1 when anything throws, for example when
     * setContext has not run yet.
     */
    public int requestAudioFocus() {
    	int ret = -1;
    	   try{
	            AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
	            ret = am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	        }
	        catch (Exception e){
	        }
    	return ret;
    }
    
    /**
     * True only when the screen is on and the keyguard is not restricting input. If a service
     * lookup throws, it stays true, so a failed check does not block resumePlayers.
     */
    public boolean isActivityActived ()
    {
    	boolean isActive = true;
        try{
			KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
			boolean isLock = keyguardManager.inKeyguardRestrictedInputMode();
			PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
			isActive = pm.isScreenOn() && !isLock;			
		}catch(Exception e)
		{
		}
        return isActive;
    }
    
    
    /**
     * Treats the app as foreground when any running process at IMPORTANCE_FOREGROUND has a name
     * containing the package name. Because the test is a substring match, a sub-process such as
     * "pkg:video" also counts. A null or empty process list gives false.
     */
    @SuppressWarnings("deprecation")
	private boolean isTopActivity() {
    	Context context = getApplicationContext();
        List<ActivityManager.RunningAppProcessInfo> procList = IntentUtils.getRunningAppProcess(context);
        
        if(procList == null || procList.size() == 0)
        	return false;
        
        boolean isTopActivity = false;
        
        for(ActivityManager.RunningAppProcessInfo process : procList)
        {
        	if(process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
        			process.processName != null &&
        	            process.processName.contains(context.getPackageName()))
        	{
        		isTopActivity = true;
        		break;
        	}
        }
        
    	return isTopActivity;
    }

    /**
     * Other players are deactivated before the requester is activated. With a null player,
     * deActivePlayers only exits players in screen mode 103 and nothing is activated.
     */
    public void requestActive(IH5VideoPlayer player) 
    {
    	deActivePlayers (player);
    	
    	if( player != null )
    	{
    		PlaybackStateHolder.getInstance().onPlayerRequestActive();
    		((InternalVideoPlayer)player).onRequestActive ();
    	}
    }
    
    public synchronized void deActivePlayers (IH5VideoPlayer player)
    {
    	// A rollback is needed only when the requesting player has type 2. In that case each other
    	// player's pre-download is rolled back through getWonderCacheMgr, which may create the
    	// cache manager.
    	boolean needRollback = player==null? false:(((InternalVideoPlayer)player).getPlayerType()==2);
    	
    	if (player == null) {
            destroyLitePlayers();
		} else {
			// A copy is iterated so that changes to mPlayers made while a player exits do not
			// break the loop with a ConcurrentModificationException.
			ArrayList<InternalVideoPlayer> tempPlayers = new ArrayList<InternalVideoPlayer> (mPlayers);
			for ( InternalVideoPlayer tempPlayer : tempPlayers )
			{
				if( tempPlayer != player )
				{
					tempPlayer.onDeactive ();
					tempPlayer.doExitPlay( false );
	                if(needRollback) getWonderCacheMgr().rollbackPreDownload(tempPlayer.getPreDownloadUrl());
				}
			}
		}
    	
    }

    /**
     * Null feature and env arguments are replaced with defaults, and DefaultPlayerEnv gets this
     * manager and the caller's context. Feature flag 256 can only be cleared here, never set. It
     * is cleared when any applicable rule fails: the environment-specific checks first, then the
     * device support check, which applies to every environment.
     */
    @Override
    public synchronized IH5VideoPlayer createVideoPlayer(Context context, IH5VideoProxy contrl, H5VideoInfo info, FeatureSupport feature, PlayerEnv env) {
        if (feature == null) {
            feature = new FeatureSupport();
        }
        if (env == null)
        {
        	env = new DefaultPlayerEnv(this, context);
        }
        // Env type 3 loses the flag when settings disable surface views or the device rule says to
        // disable them. Type 5 is checked against the device rule only.
        if(env.getPlayerEnvType() == 3)
        {
        	if(!VideoSettings.getInstance().isSurfaceViewEnabled())
        	{
        		feature.clearFeatrueFlag(256L);
        	}
        	if(DeviceCapabilities.shouldDisableSurfaceView())
        	{
        		feature.clearFeatrueFlag(256L);
        	}
        }
        else if(env.getPlayerEnvType() == 5 && DeviceCapabilities.shouldDisableSurfaceView())
        {
        	feature.clearFeatrueFlag(256L);
        }
        
        if(!DeviceCapabilities.supportSurfaceView(context))
        {
        	feature.clearFeatrueFlag(256L);
        }
        InternalVideoPlayer player = new InternalVideoPlayer(context, contrl, env, feature);
        mPlayers.add(player);
        
        // A size of exactly 1 after adding means this is the first player. Receivers and the
        // playback holder therefore start once, matching the teardown in destroyVideoPlayer when
        // the size reaches 0.
        if( mPlayers.size() == 1 )
        {
			getBroadcastReceiverManager().registerReceivers();
			PlaybackStateHolder.getInstance().start();
        }
        return player;
    }

    @Override
    public synchronized IMusicPlayer createMusicPlayer (Context context)
    {
    	return MusicPlayerFactory.create (context);
    }
    
    /**
     * Teardown depends only on the list being empty after the remove, so calling this with a
     * player that is not registered while the list is already empty unregisters receivers and
     * stops the holder again.
     */
    @Override
    public synchronized void destroyVideoPlayer(IH5VideoPlayer player) {
        mPlayers.remove(player);

        if (mPlayers.size() == 0) {
			getBroadcastReceiverManager().unregisterReceivers();
			PlaybackStateHolder.getInstance().stop();
            
            // Audio focus is released only once no player remains.
            abandonAudioFocus();
       }
    }

    private void abandonAudioFocus() {
        try{
            AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(this);
        }
        catch (Exception e)
        {}
    }

    @Override
    public void onResume(Activity instance) 
    {
        // Passes true for the top-activity flag, so every player resumes as long as
        // isActivityActived allows it.
        resumePlayers(instance, true);
    }

    @Override
    public synchronized void onPause (Activity activity)
    {
        for (InternalVideoPlayer player : mPlayers) {
            if (player != null) {
                player.onPause(activity);
            }
        }
    }

    public synchronized void onScreenOff() {
        for (InternalVideoPlayer player : mPlayers) {
            if (player != null) {
                player.onScreenOff ();
            }
        }
    }

    public synchronized void onScreenOn() {
    	// Exceptions are swallowed for the loop as a whole, so a throw from one player skips the
    	// players after it in the list.
    	try
    	{
	    	for (InternalVideoPlayer player : mPlayers) {
	            if (player != null) {
	                player.onScreenOn ();
	            }
	    	}
    	}catch(Exception e)
    	{
    	}
    }

    public synchronized void releasePlayerWhenBarCodeStart()
    {
        for (InternalVideoPlayer player : mPlayers) {
            if (player != null) {
                player.releasePlayer(false);
            }
        }
    }
    
    @Override
    public synchronized void exitFullScreenPlayers (byte switchType)
    {
    	// Only players that support the lite window and are currently full screen are switched,
    	// each to screen mode 103.
    	ArrayList<InternalVideoPlayer> tempPlayers = new ArrayList<InternalVideoPlayer> (mPlayers);
	    for ( InternalVideoPlayer tempPlayer : tempPlayers )
	    {
	        if( tempPlayer != null )
	        {
	        	if( tempPlayer.supportLiteWnd() )
	        	{
	        		if( tempPlayer.isFullScreen() )
	        		{
	        			tempPlayer.switchScreen( 103 );
	        		}
	        	}
	        }
	    }
    }
    
    @Override
    public synchronized void doOnActivityDestroy(Activity activity)
    {
        // A copy is iterated because doExitPlay runs inside the loop. Only players whose
        // isInActivity matches the destroyed activity are exited.
        ArrayList<InternalVideoPlayer> tempPlayers = new ArrayList<InternalVideoPlayer> (mPlayers);
    	for( InternalVideoPlayer tempPlayer : tempPlayers )
    	{
    		if( tempPlayer.isInActivity(activity) )
    		{
    			tempPlayer.doExitPlay(false);
    		}
    	}
    }

    @Override
    public synchronized boolean isVideoInFullScreen() {
        for (InternalVideoPlayer player : mPlayers) {
            if ((player != null) && player.isFullScreen()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void destroyPlayers() {
        ArrayList<InternalVideoPlayer> tempPlayers = new ArrayList<InternalVideoPlayer> (mPlayers);
        for (InternalVideoPlayer player : tempPlayers) {
            if (player != null) {
                player.doExitPlay(false);
            }
        }
    }

    /**
     * Scans every matching player and stops early at an active one. Example: players A(url u,
     * inactive), B(u, active), C(u, inactive) give B. Without B, the result is C, the last match.
     * A url with no initialized, unreleased match gives null.
     */
    @Override
    public synchronized InternalVideoPlayer getActiveVideoPlayer (String orgUrl)
    {
        InternalVideoPlayer theActivePlayer = null;

        // 优先返回激活的播放器，否则返回最后一个匹配的播放器
        for (InternalVideoPlayer player : mPlayers) {
            if ((player != null) && player.isInitialized() && !player.isReleased() && TextUtils.equals(player.mVideoUrl, orgUrl)) {
                theActivePlayer = player;
                if( player.mIsActive )
                {
                	break;
                }                
            }
        }
        
        return theActivePlayer;
    }
    
    /**
     * Unlike getActiveVideoPlayer, returns the first initialized, unreleased player with that url,
     * whether active or not.
     */
    public synchronized InternalVideoPlayer getNotReleasedVideoPlayer (String orgUrl)
    {
        InternalVideoPlayer theActivePlayer = null;

        for (InternalVideoPlayer player : mPlayers) {
            if ((player != null) && player.isInitialized() && !player.isReleased() && TextUtils.equals(player.mVideoUrl, orgUrl))
            {
            	theActivePlayer = player;
                break;
            }
        }
        
        return theActivePlayer;
    }
    
    @Override
    public synchronized ArrayList<IMTTVideoPlayer> getActiveVideoPlayerList() {
        ArrayList<IMTTVideoPlayer> videoPlayerList = new ArrayList<IMTTVideoPlayer>();
        for (InternalVideoPlayer player : mPlayers) {
            if ((player != null) && player.isInitialized() && !player.isReleased()) {
                videoPlayerList.add(player);
            }
        }
        return videoPlayerList;
    }

    /**
     * Returns the video url of the first active player on the given page whose screen mode is not
     * 103, or null when there is none.
     */
    @Override
    public synchronized String getCurrentVideoUrl(String pageUrl) {
        for (InternalVideoPlayer player : mPlayers) {
            if (player != null && player.mIsActive &&
            		player.getScreenMode() != 103 && 
                    TextUtils.equals(player.mWebUrl, pageUrl) ) {
                return player.mVideoUrl;
            }
        }

        return null;
    }
    
    @Override
    public synchronized ArrayList<IMTTVideoPlayer> getVideoPlayerList()
    {
    	ArrayList<IMTTVideoPlayer> videoPlayerList = new ArrayList<IMTTVideoPlayer>();
        for (InternalVideoPlayer player : mPlayers) {
            if (player != null ) {
                videoPlayerList.add (player);
            }
        }
        return videoPlayerList;
    }
    
    /**
     * Does nothing unless the screen is on and unlocked. Players in screen mode 103 always resume,
     * while others resume only when bHasTopActivity is true. Example: after ACTION_USER_PRESENT
     * with the app in the background, only mode-103 players resume.
     */
    private synchronized void resumePlayers(Context context, boolean bHasTopActivity)
    {
        if( !isActivityActived () )
            return;
        
        ArrayList<InternalVideoPlayer> tempPlayers = new ArrayList<InternalVideoPlayer> (mPlayers);
        for (InternalVideoPlayer player : tempPlayers) {
            if (player != null )
            {
            	if(player.getScreenMode() == 103)
            	{
                    player.onResume(context, bHasTopActivity);
            		continue;
            	}
            	else if(bHasTopActivity )
            	{
                    player.onResume(context, bHasTopActivity);
            	}
            }
        }
    }

    @Override
    public synchronized void onApplicationStop() {
        for (InternalVideoPlayer player : mPlayers) {
            if (player != null) {
                player.onApplicationStop ();
            }
        }
    }

    private synchronized void saveVideoStatData ()
    {
        for (InternalVideoPlayer player : mPlayers) {
            if (player != null) {
                player.saveStatData ();
            }
        }
    }

    /**
     * Stats are saved while players are still registered, before the cache plugin is shut down and
     * cleared.
     */
    @Override
    public void shutdown ()
    {
        saveVideoStatData ();
        if (wonderCacheMgrPlugin != null)
        {
            wonderCacheMgrPlugin.shutdown();
            wonderCacheMgrPlugin = null;
        }

    }

    /**
     * Reached from the phone-state broadcast whenever the call state is not idle.
     */
    protected synchronized void onCallRingPause() {
        for (InternalVideoPlayer player : mPlayers) {
            if (player != null) {
                player.onCallRingPause ();
            }
        }
    }

    @Override
    public synchronized boolean hasPlayerActive()
    {
        // Becomes true as soon as one player reports isVideoPlaying, and the loop stops there.
        boolean isActive = false;

        for (InternalVideoPlayer player : mPlayers) {
            if (player.isVideoPlaying () ) {
                isActive = true;

                break;
            }
        }
        return isActive;
    }
    
    @Override
    public void onBroadcastReceived (Intent intent)
    {
        if (intent != null) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {
            	boolean bTopActivity = isTopActivity();
                // No context is available from a broadcast, so null is passed and the top-activity
                // flag comes from the process check.
                resumePlayers(null, bTopActivity);
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                onScreenOff();
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON)) {
            	KeyguardManager km = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
                // When the keyguard is up, players are not notified here. They are resumed later
                // through ACTION_USER_PRESENT.
                if(!km.inKeyguardRestrictedInputMode()) {     //只是屏幕亮起时, 锁屏界面还不会出现
                	onScreenOn();  
                }
            } else if(intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)){
            	TelephonyManager tManager = (TelephonyManager)getApplicationContext()
            			.getSystemService(Context.TELEPHONY_SERVICE);
            	// Any non-idle state, ringing or off-hook, pauses players.
            	int state = tManager.getCallState();
            	if (state != TelephonyManager.CALL_STATE_IDLE)  
        			onCallRingPause(); 
            } else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				doNetWorkChanged();
			}
        }
    }
    
	synchronized void doNetWorkChanged() {
		
		ArrayList<InternalVideoPlayer> lstTemp = new ArrayList<InternalVideoPlayer>(mPlayers);
		for (InternalVideoPlayer player : lstTemp) {
			player.onNetworkChanged();
		}
        // The field is read once into a local so the null check and the call use the same object
        // even if shutdown clears the field.
        WonderCacheMgrPlugin plugin = wonderCacheMgrPlugin;
        if (plugin != null)
        {
            plugin.onNetworkChanged ();
        }

	}

    /**
     * True when any player of type 2 is currently active.
     */
    public synchronized boolean isMttproxyActive()
    {
    	ArrayList<InternalVideoPlayer> lstTemp = new ArrayList<InternalVideoPlayer>(mPlayers);
		for (InternalVideoPlayer player : lstTemp) {
			if (player.getPlayerType()==2 && player.mIsActive ){
				return true;
			}
		}
		return false;
    }

	@Override
	public synchronized void pauseLiteWndVideo() {
		ArrayList<InternalVideoPlayer> lstTemp = new ArrayList<InternalVideoPlayer>(
				mPlayers);
		for (InternalVideoPlayer player : lstTemp) {
			if (player.getScreenMode() == 103) {
				player.pause(true);
			}
		}
		
	}

	@Override
	public synchronized void onChaseVideoChanged(String videoUrl) {
		ArrayList<InternalVideoPlayer> lstTemp = new ArrayList<InternalVideoPlayer>(
				mPlayers);
		for (InternalVideoPlayer player : lstTemp) {
			player.onChaseVideoChanged(videoUrl);
		}
	}

	@Override
	public synchronized void destroyLitePlayers() {
		ArrayList<InternalVideoPlayer> lstTemp = new ArrayList<InternalVideoPlayer>(
				mPlayers);
		for (InternalVideoPlayer player : lstTemp) {
			if (player.getScreenMode() == 103) {
				player.doExitPlay(false);
			}
		}
		
	}
	
	/**
	 * The stored time is in milliseconds and is kept in VideoSettings, so it is shared with
	 * putSettingValues and getSettingValues.
	 */
	private long getCheck2g3gConfirmTime() {
		long l = VideoSettings.getInstance().getCheck2g3gConfirmTime();
		return l;
	}
	public void setCheck2g3gConfirmTime(long time){
		VideoSettings.getInstance().setCheck2g3gConfirmTime(time);
	}
	
	public void clearCheck2g3gConfirmTime(){
		VideoSettings.getInstance().setCheck2g3gConfirmTime(0);
	}

	public boolean is2g3gConfirmExpired(){
		// Expired once more than 12 hours (43,200,000 ms) have passed since the stored time.
		// Example: stored at t, checked at t plus 13 h, gives true. After
		// clearCheck2g3gConfirmTime sets 0, it reports expired.
		if(System.currentTimeMillis()-getCheck2g3gConfirmTime()>1000*60*60*12)
			return true;
		else
			return false;
	}

    @Override
    public void setVideoHost(VideoHost videoHost)
    {
        // A null host keeps the one created in setContext, but init still runs, so the listener is
        // registered on every call.
        if (videoHost != null)
            mVideoHost = videoHost;
        init ();
    }
    
    private void init()
    {
    	getBroadcastReceiverManager().setListener(this);
    	H5VideoDataManager.getInstance();
    }
    
	public static H5VideoInfo initH5VideoFromEpisodeInfo(H5VideoEpisodeInfo fromInfo, H5VideoInfo initedInfo){
    	if(fromInfo==null)
    		return initedInfo;
    	
    	if(initedInfo==null)
    		initedInfo = new H5VideoInfo();
    		
    	initedInfo.mWebUrl = fromInfo.mWebUrl;
    	initedInfo.mWebTitle = fromInfo.mTitle;
    		
		if((fromInfo.mVideoUrl!=null&&fromInfo.mVideoUrl.startsWith("qvod://"))||6==fromInfo.mDramaType){
    		initedInfo.mMimeType = "application/qvod-plugin";
    	}else if((fromInfo.mVideoUrl!=null&&fromInfo.mVideoUrl.startsWith("bdhd://"))||7==fromInfo.mDramaType){
    		initedInfo.mMimeType = "application/player-activex";
    	}
		
		if(fromInfo.mDramaType==4||fromInfo.mDramaType==3)
			initedInfo.mFromWhere = 2;
		
		if(fromInfo.mDramaType==1||fromInfo.mDramaType==2)
			initedInfo.mFromWhere = 1;
		
    	return initedInfo;
    }
	
    public VideoHost getVideoHost() 
    {
        return mVideoHost;
    }
    
    public WakeLockManager getWakeLockManager() {
    	return WakeLockManager.getInstance(mAppContext);
    }
    
    public H5VideoDataManager getH5VideoDataManager()
    {
    	return H5VideoDataManager.getInstance();
    }
    @Override
    public void setContext(Context context) {
    	// Always replaces mVideoHost with a new VideoHost built on the application context.
    	mAppContext = context.getApplicationContext();
        mVideoHost = new VideoHost(mAppContext);
        // 注册内存警告回调
        if (AndroidVersion.getSdkVersion() >= 14) {
            MemoryTrimCallback.install(mAppContext);
        }
    }
    
    public Context getApplicationContext() 
    {
        // Throws NullPointerException if setContext has not run yet.
        return mAppContext.getApplicationContext();
    }
    
    @Override
    public void onScreenChange(boolean isFullScreen, boolean isLandscape) {
    }
    
    /**
     * Returns the default display's width in pixels through the Display API.
     */
    public int getWidth() {
        return ((WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
    }

    /**
     * Returns the default display's height in pixels through the Display API.
     */
    public int getHeight() {
        return ((WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getHeight();
    }
    
    @Override
	public void onPushMsgArrived(Object obj) {
		
	}

    @Override
    public IVideoDataManager getDataManager() {
        return H5VideoDataManager.getInstance();
    }

    @Override
    public Bitmap getFrameAtTime(final String videoPath, final int seekPos,QImageParams options) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException
    {
        return MediaFrameExtractor.getFrameAtTime(mAppContext, videoPath, seekPos, options);
    }

    @Override
    public long getVideoTotalDuration(final String videoPath){
            return MediaFrameExtractor.getVideoTotalDuration(mAppContext, videoPath);
    }
    
    @Override
    public synchronized IWonderCacheTaskMgr getWonderCacheMgr() {
        if (wonderCacheMgrPlugin == null)
        {
            wonderCacheMgrPlugin = new WonderCacheMgrPlugin();
        }
        WonderCacheMgrPlugin wcm = wonderCacheMgrPlugin;
        wcm.setCacheDir (this.mVideoHost.getVideoCacheDir());
        return wcm;
    }
    
    @Override
    public int getVersion() {
        return 57;
    }
    
	public int getVideoHostType() 
	{
		return getVideoHost().getVideoHostType();
	}

    @Override
    public int getWonderVersion ()
    {
    	return WonderPlayer.getVersion();
    }
    
    @Override
    public void quitQvodService() {
    }

    @Override
    public void putSettingValues(String key, Bundle data) {
    	// Only the "set2g3gConfirmExpireTime" key is acted on, reading the long stored under
    	// "value" with 0 as the default. Any other key is ignored.
    	if(data == null || TextUtils.isEmpty(key))
    		return;
    	if("set2g3gConfirmExpireTime".equals(key)){
    		setCheck2g3gConfirmTime(data.getLong("value", 0));
    		return;
    	}
    }
    
	@Override
	public void onAppExit() {
		// Clearing the time to 0 makes the next is2g3gConfirmExpired call return true.
		clearCheck2g3gConfirmTime();
		PlaybackStateHolder.getInstance().stop();
		
	}
	
    @Override
	public Bundle getSettingValues(String key) {
    	// Unknown or empty keys yield null, and each known key returns a Bundle holding one entry
    	// under "value".
    	Bundle data = null;
    	if(TextUtils.isEmpty(key))
    		return null;
    	if("getCheck2g3gConfirmTime".equals(key)){
    		data = new Bundle();
    		data.putLong("value", getCheck2g3gConfirmTime());
    	}else if("key_wdp_decode_type".equals(key)){
    		data = new Bundle();
    		data.putInt("value", VideoSettings.getInstance().getWdpDecodeType());
    	}
    	return data;
	}

    @Override
    public void onAudioFocusChange(int focusChange)
    {
    	// On the main thread the change is handled directly. Otherwise an AudioFocusTask is posted
    	// to a Handler on the main looper, so player callbacks run on the main thread.
    	if( checkThread() )
    	{
    		doAudioFocusChange( focusChange );
    	}
    	else
    	{
	    	AudioFocusTask task = new AudioFocusTask (this, focusChange);
	    	Handler mMainQueueHandler = new Handler(Looper.getMainLooper());
	    	mMainQueueHandler.post (task);
    	}
    }
    
    
    public void doAudioFocusChange(int focusChange)
    {
        // Permanent, transient and duck-able losses are all treated the same, through
        // onAudioFocusLost. Unknown codes are ignored.
        switch (focusChange)
        {
            case AudioManager.AUDIOFOCUS_GAIN:
            {
                onAudioFocusGain();
            }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            {
                onAudioFocusLost();
            }
                break;
            default:
                break;
        }
        
        
    }
    
    protected synchronized void onAudioFocusGain()
    {
        for (InternalVideoPlayer player : mPlayers) {
            if (player != null) {
            	player.onAudioFocusGain();
            }
        }
    }
    
    protected synchronized void onAudioFocusLost()
    {
        for (InternalVideoPlayer player : mPlayers) {
            if (player != null) {
            	player.onAudioFocusLost();
            }
        }
    }

    public boolean checkThread()
    {
    	boolean isMainThread = false;
    	try
    	{
    		// A thread without a looper gets null from myLooper, so it counts as not main.
    		if( Looper.getMainLooper() == Looper.myLooper () )
    		{
    			isMainThread = true;
    		}
    	}
    	catch (Exception e)
    	{}
    	return isMainThread;
    }
    
    /**
     * 用于捕捉内存警告，通知所有播放器。
     */
    private static class MemoryTrimCallback implements ComponentCallbacks2
    {
        /**
         * Created at most once, so repeated setContext calls do not register duplicate callbacks.
         * It is registered on the application context, so it stays for the life of the process.
         */
        private static MemoryTrimCallback instance = null;

        static void install(Context context)
        {
            if (instance == null)
            {
                instance = new MemoryTrimCallback(context.getApplicationContext());
            }
        }

        private MemoryTrimCallback(Context context)
        {
            context.registerComponentCallbacks(this);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig)
        {
        }

        @Override
        public void onLowMemory()
        {
        }

        @Override
        public void onTrimMemory(int level)
        {
            // Only levels above TRIM_MEMORY_UI_HIDDEN (20) reach the players: BACKGROUND (40),
            // MODERATE (60) and COMPLETE (80). The RUNNING_* levels of 5, 10 and 15 are ignored.
            if (level > TRIM_MEMORY_UI_HIDDEN)
            {
                VideoManager.getInstance().onTrimMemory();
            }
        }
    }
}
