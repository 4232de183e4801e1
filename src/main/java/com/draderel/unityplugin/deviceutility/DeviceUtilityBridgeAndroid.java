/*
 * Gives Unity device information and native UI helpers through an instance created on the Unity
 * side. Getters run on the caller's thread and read from UnityPlayer.currentActivity. Popups and
 * clipboard writes are wrapped in Runnables and posted with runOnUiThread. Popup button presses go
 * back to Unity through UnitySendMessage as "cookie;which". Sizes come back as whole megabytes,
 * and -1 marks an unknown battery level or a missing SD card.
 */
package com.draderel.unityplugin.deviceutility;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DeviceUtilityBridgeAndroid implements DialogInterface.OnClickListener
{
	/**
	 * UnitySendMessage delivers to the Unity object with this name and calls the method named by
	 * the next constant, so renaming either changes where popup callbacks arrive.
	 */
	private final String CALLBACK_RECEIVER_NAME = "DeviceUtility Receiver";
	private final String CALLBACK_alertViewDidDismissWithButtonIndex = "_callback_alertViewDidDismissWithButtonIndex";
	private final String PARAMETER_SEPARATOR = ";";
    public boolean debugLogEnabled;
    /**
     * Carries one popup's text and cookie onto the UI thread, and is also its own button listener,
     * so each click reports the cookie it was created with.
     */
    private class NativePopupRunnable implements Runnable, DialogInterface.OnClickListener
    {
    	private int _cookie = 0;
		private String _title;
		private String _message;
        private String _dismissButton;
        private String _positiveButton;
        private String _negativeButton;


        public NativePopupRunnable(int cookie, String title, String message, String dismissButton, String positiveButton, String negativeButton)
		{
        	_cookie = cookie;
        	_title = title;
            _message = message;
			_dismissButton = dismissButton;
			_positiveButton = positiveButton;
			_negativeButton = negativeButton;
		}

		public void run() 
		{
			AlertDialog.Builder dlgb = null;
	        // The constructor that takes a theme exists only from API 11, so older devices get the
	        // default-styled builder.
	        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
	        	dlgb = new AlertDialog.Builder(UnityPlayer.currentActivity);
	        }
	        else
	        {
	        	dlgb = new AlertDialog.Builder(UnityPlayer.currentActivity, android.R.style.Theme_Holo_Dialog);
	        }
			
			dlgb.setTitle(_title);
			dlgb.setMessage(_message);
			// The dismiss label always takes the negative slot, while the optional "negative"
			// label goes in the neutral slot, so Unity tells buttons apart by which: dismiss -2,
			// positive -1, the optional third button -3.
			dlgb.setNegativeButton(_dismissButton, this);
			// Cancelling with back or an outside tap closes the dialog without calling onClick, so
			// Unity receives no callback in that case.
			dlgb.setCancelable(true);

			if (_positiveButton != null) dlgb.setPositiveButton(_positiveButton, this);
			if (_negativeButton != null) dlgb.setNeutralButton(_negativeButton, this);
			
			dlgb.show();
		}
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			log("onClick");
			// With cookie 7 and the positive button pressed, the payload is "7;-1".
			UnityPlayer.UnitySendMessage( CALLBACK_RECEIVER_NAME, CALLBACK_alertViewDidDismissWithButtonIndex, String.format("%d%s%d", _cookie, PARAMETER_SEPARATOR, which));
		}
    }

    /**
     * Writing the clipboard happens on the UI thread through this Runnable, posted by
     * setDeviceClipBoard.
     */
    private class SetDeviceClipBoardRunnable implements Runnable 
    {
        private String _text;


        public SetDeviceClipBoardRunnable(String text){
            _text = text;
            }

        @Override  
        public void run() 
        { 
            ClipboardManager  clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is plain text with an empty label.
            ClipData data = ClipData.newPlainText("", _text);
            clipboard.setPrimaryClip(data); 
        } 
    } 

        private void log(String info){
            if(this.debugLogEnabled)
                    Log.i("DeviceUtility Android Bridge", info);
    }

    /**
     * Sends only the button index without a cookie, for example "-2". The popups shown here
     * register their own listener instead of this one.
     */
    public void onClick(DialogInterface dialog, int which) 
    {
        log("onClick");
        UnityPlayer.UnitySendMessage( CALLBACK_RECEIVER_NAME, CALLBACK_alertViewDidDismissWithButtonIndex ,  String.format("%d", which ));
    }

    public void setDeviceUtilityDebugEnabled(boolean val){
        // The flag is set before logging, so enabling logs this call and disabling suppresses it.
        this.debugLogEnabled = val;
        log("setDeviceUtilityDebugEnabled");
    }

    public String getUserDataPath()
	{
        log("getUserDataPath");
		return UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
	}
	
	public String getCachePath()
	{
        log("getCachePath");
		return UnityPlayer.currentActivity.getCacheDir().getAbsolutePath();
	}
	
	public String getDeviceIdentifier()
	{
        log("getDeviceIdentifier");
		// Returns the Settings.Secure ANDROID_ID string for this device.
		return Settings.Secure.getString(UnityPlayer.currentActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public String getBundleVersion()
	{
        log("getBundleVersion");
		PackageInfo info;
		
		try
		{
			Context context = UnityPlayer.currentActivity.getApplicationContext();
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
			// Returns null to Unity if the package lookup fails.
			return null;
		}
		
		return info.versionName;
	}
	
	public String getBundleIdentifier()
	{
        log("getBundleIdentifier");
		PackageInfo info;
		
		try
		{
			Context context = UnityPlayer.currentActivity.getApplicationContext();
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}
		
		return info.packageName;
	}
	
	public String getLocale()
	{
        log("getLocale");
		Locale dfl = Locale.getDefault();
		// The language is kept only if it has two letters, and the country is appended only if it
		// also has two. For example, en/US gives "en-US", en with no country gives "en", and a
		// three-letter language gives "".
		String ret = dfl.getLanguage().toLowerCase(Locale.US);
		if (ret.length() == 2) {
			String country = dfl.getCountry().toUpperCase(Locale.US);
			if (country.length() == 2) ret += "-" + country;
		} else {
			ret = "";
		}
		
		return ret;
	}
	
	public String getUnfilteredLocale()
	{
        log("getUnfilteredLocale");
		Locale dfl = Locale.getDefault();
		String ret = dfl.getLanguage().toLowerCase(Locale.US);
		// Unlike getLocale, codes of any nonempty length pass, so a three-letter language with
		// country PH gives "xxx-PH".
		if (ret.length() > 0) {
			String country = dfl.getCountry().toUpperCase(Locale.US);
			if (country.length() > 0) ret += "-" + country;
		} else {
			ret = "";
		}
		
		return ret;
	}
	
	public String getOSVersion()
	{
        log("getOSVersion");
		return android.os.Build.VERSION.RELEASE;
	}
	
	public void showNativePopup(int cookie, String title, String message, String dismissButton, String positiveButton, String negativeButton)
	{
        log("showNativePopup");
		UnityPlayer.currentActivity.runOnUiThread(new NativePopupRunnable(cookie, title, message, dismissButton, positiveButton, negativeButton));
	}
	
	public int getDeviceFreeMemory(){
		ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		// Dividing by 1048576 (1024 × 1024) converts bytes to whole megabytes before the int cast.
		long availableMegs = mi.availMem / 1048576L;
		// Java int is signed 32 bit and Our Ram Size Does Not Exceed 2 Power 31
		return (int)availableMegs;
	}
	
	public int getDeviceMemoryLimit(){
		// getMemoryClass gives the per-app heap limit in megabytes.
		return ((ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}
		
	public int getDeviceCurrentMemoryUsage(){
		String _subwayID = "com.draderel.subwaysurf";
	
		int memoryInMB = 0 ;
	
		ActivityManager _activityManager  = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> _runningAppProcesses = _activityManager.getRunningAppProcesses();
	
		// Looks for the running process whose name equals the hard-coded package name, ignoring
		// case, and stops at the first match. If there is none, the result stays 0.
		for (ActivityManager.RunningAppProcessInfo process: _runningAppProcesses)
		{
				String id = process.processName;
				if(id.equalsIgnoreCase(_subwayID))
				{
						int[] pids = {process.pid};
						Debug.MemoryInfo[] memoryInfo = _activityManager.getProcessMemoryInfo(pids);
						// getTotalPrivateDirty is in kilobytes, so dividing by 1024 gives
						// megabytes. For example, 153600 KB gives 150.
						memoryInMB = memoryInfo[0].getTotalPrivateDirty() / 1024;
						break;
				}
		}
	
		return memoryInMB;
	}

	
	public int getBatteryLevel(){
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		// Registering a null receiver for this action just returns the last sticky battery
		// broadcast without subscribing to later ones.
		Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		// Battery level or scale not reported
		if(level == -1 || scale == -1) {
		    return -1;
		}

		// Truncates toward zero. Level 45 on scale 100 gives 45, and level 3 on scale 4 gives 75.
		return (int)(((float)level / scale) * 100.0f); 
	}
	
	public int getFreeDiskSpace()
	{
		// Measures the data partition in bytes, then divides by 1024×1024 to get megabytes.
		return (int) (Environment.getDataDirectory().getFreeSpace() / (1024L * 1024L));
	}
	
	public int getTotalDiskSpace() 
	{
		return (int) (Environment.getDataDirectory().getTotalSpace() / (1024L * 1024L));
	}
	
	public int getTotalSDCardSpace() 
	{
		//Find out what we have to work with
	    String sSDpath = null;
	    // Checks these names under /mnt/ in this order and uses the first one that is a writable
	    // directory. If none is, the method returns -1.
	    List<String> sSDNames = Arrays.asList("ext_card","external_sd","ext_sd","external","extSdCard","externalSdCard");
	    for(String sPathCur : sSDNames)
	    {
	        File fileCur = new File( "/mnt/", sPathCur );
	        if( fileCur.isDirectory() && fileCur.canWrite() )
	        {
	            sSDpath = fileCur.getAbsolutePath();
	            break;
	        }
	    }
	    
	    if(sSDpath == null) return -1;
	    StatFs stat = new StatFs(sSDpath);
	    // The block count is cast to long so the product does not overflow int. For example, 4096
	    // × 3000000 = 12288000000 bytes gives 11718 MB.
	    return (int) ( ( stat.getBlockSize() * (long) stat.getBlockCount() ) / 1048576 );
	    
	}
	
	
	
	public int getFreeSDCardSpace() 
	{
		//Find out what we have to work with
	    String sSDpath = null;
	    // Probes the same mount names in the same order as getTotalSDCardSpace.
	    List<String> sSDNames = Arrays.asList("ext_card","external_sd","ext_sd","external","extSdCard","externalSdCard");
	    for(String sPathCur : sSDNames)
	    {
	        File fileCur = new File( "/mnt/", sPathCur );
	        if( fileCur.isDirectory() && fileCur.canWrite() )
	        {
	            sSDpath = fileCur.getAbsolutePath();
	            break;
	        }
	    }
	    
	    if(sSDpath == null) return -1;
	    StatFs stat = new StatFs(sSDpath);
	    // Uses available blocks instead of the total count, so this reports free space on the same
	    // mount.
	    return (int) ( ( stat.getBlockSize() * (long) stat.getAvailableBlocks() ) / 1048576 );
	    
	} 
	
	public String getAndroidExternalSavePath(){
			log("getAndroidExternalSavePath");
			// May return null when external storage is unavailable
	        File  extSD = UnityPlayer.currentActivity.getExternalFilesDir(null) ;
	        if(extSD != null)
	           return extSD.getAbsolutePath();
	        return null;
	}

	public int getAndroidApiLevel(){ 
			log("getAndroidApiLevel");
			return android.os.Build.VERSION.SDK_INT;
	}
	public int getAndroidVersionCode(){
			log("getAndroidVersionCode");
			int versionCode = 0;
            PackageInfo info;
            
            try
            {
                Context context = UnityPlayer.currentActivity.getApplicationContext();
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Stays 0 if the package lookup throws.
                versionCode = info.versionCode;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
			return versionCode;
	}
	public void setDeviceClipBoard(String text) {
		// Returns right away; the clipboard is set later on the UI thread.
		UnityPlayer.currentActivity.runOnUiThread(new SetDeviceClipBoardRunnable(text));

	}
}
