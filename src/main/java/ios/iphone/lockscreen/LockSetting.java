/*
 * A settings screen for a lock-screen feature. onCreate builds the toolbar, asks for the overlay
 * and write-settings permissions, starts loading an interstitial ad, finds and wires the controls,
 * then calls init to load stored state into fields and switch images. Each switch is held in a
 * boolean field; onClick flips it, swaps the on/off image and writes a string flag through
 * PreferenceUtil, while onPause writes the booleans to the prefs store. Results come back to
 * onActivityResult under code 1 (picked image), code 2 (passcode screen) or overlayRequestCode,
 * and AdCloseListener loads a new ad after each close.
 */
package ios.iphone.lockscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.BackgroundUtil;
import unnamed.ToastUtil;
import unnamed.PreferenceUtil;

public class LockSetting extends Activity implements  View.OnClickListener{
	Button   changePinButton,rateAppButton,screenTimeoutButton,themeButton,themeGalaxyButton,unlockTipButton,downloadButton;
	EditText unlockTipsEdit,timeoutEdit;
	ImageView lockscreenToggle,soundToggle,vibrationToggle,timeFormatToggle,appLogo,passcodeToggle;
	TextView appNameText,descriptionText;
	LinearLayout newAppLayout;
	InterstitialAd interstitialAd;
	SharedPreferences prefs;
	ImageButton facebookButton;
	/**
	 * Mirrors whether "SetPasscode" is "Yes". It is set in init, after the passcode screen
	 * returns, and by passcodeToggle.
	 */
	boolean passcodeEnabled=false;	
	AdRequest adRequest;
    RelativeLayout previewLayout;
	String unlockTips,passcode;
    String TAG="lockscreen1";
    /**
     * These switch states are kept in memory and written under "lockscreen", "locksound",
     * "lockvibration" and "timeformat" only in onPause. init reads them back with a default of
     * true.
     */
    boolean lockscreenEnabled,soundEnabled,vibrationEnabled,timeFormatEnabled;

    public static int readyFlag=1;
    /**
     * Request code for the overlay permission screen; onActivityResult matches it to ask again
     * while the permission is still missing.
     */
    public static int overlayRequestCode=1234;
    /**
     * Opens the system screen where this package can be granted write access to system settings.
     * That access is what lets the timeout and preview buttons work on API 23 and up. A failure to
     * start the screen is logged and otherwise ignored.
     */
    public static void openWriteSettings(Context baseContext) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" +baseContext. getPackageName()));
        try {
            baseContext.startActivity(intent);
        } catch (Exception e) {
            Log.e("Activity", "error starting permission intent", e);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.lock_screen);
        // The lockscreen, sound, vibration, time format, timeout and unlock-tip values are read
        // and written through this object. The other flags go through PreferenceUtil.
        prefs=this.getSharedPreferences("sharepreference", Context.MODE_MULTI_PROCESS);
        Toolbar actionBar = (Toolbar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.app_name);
        actionBar.setTitleTextColor(Color.WHITE);

        // Only the overlay request uses startActivityForResult, so only its outcome returns to
        // onActivityResult. The write-settings screen is opened without a result.
        requestOverlayPermission();
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) {
            if (!Settings.System.canWrite(this)) {
                openWriteSettings(this);
            }
        }

        // The first ad is requested here, ahead of the show() calls in onClick. The listener
        // queues a new load after each close, so the next show has a fresh ad.
        adRequest = new  AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.inter));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdCloseListener());
        
        changePinButton=(Button) findViewById(R.id.btnChangePin);
        themeButton=(Button) findViewById(R.id.btnTheme);
        lockscreenToggle=(ImageView) findViewById(R.id.enable_lockscreen);
        themeGalaxyButton=(Button)findViewById(R.id.btnThemeGalaxy);
        soundToggle=(ImageView) findViewById(R.id.lock_sound);
        vibrationToggle=(ImageView) findViewById(R.id.lock_vibration);
        rateAppButton=(Button)findViewById(R.id.rate_app);
        screenTimeoutButton=(Button) findViewById(R.id.change_screen_timeout);
        timeoutEdit=(EditText) findViewById(R.id.time_timeout);
        timeFormatToggle=(ImageView) findViewById(R.id.time_format);
        unlockTipButton=(Button) findViewById(R.id.unlock_tip);
        unlockTipsEdit=(EditText) findViewById(R.id.edittext_unlocktips);
        previewLayout=(RelativeLayout)findViewById(R.id.preview);
        passcodeToggle=(ImageView)findViewById(R.id.enable_passcode);  
        
        changePinButton.setOnClickListener(this);
        themeButton.setOnClickListener(this);
        lockscreenToggle.setOnClickListener(this);
        themeGalaxyButton.setOnClickListener(this);
        soundToggle.setOnClickListener(this);
        vibrationToggle.setOnClickListener(this);
        timeFormatToggle.setOnClickListener(this);
        rateAppButton.setOnClickListener(this);
        screenTimeoutButton.setOnClickListener(this);
        unlockTipButton.setOnClickListener(this);
        previewLayout.setOnClickListener(this);
        passcodeToggle.setOnClickListener(this);
        // init has to run after the views above are found, because it sets their images and text.
        init();
    }

    /**
     * Runs only on API 23 and up. If the user returns without granting, onActivityResult calls
     * this again, so the screen keeps reopening until the permission is given.
     */
    public void requestOverlayPermission(){
        if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.LOLLIPOP_MR1){
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, overlayRequestCode);
            }
        }
    }
    public void init(){
        PreferenceUtil.init(this);
        String  passcodeSet = PreferenceUtil.getString(this, "SetPasscode");
        
        // When the stored flag is "0", the b01 drawable is stored as "imageid" and applied as the
        // background. The flag is then set to "No", so later runs skip this branch. With "Yes" the
        // passcode switch starts on; any other value leaves it as it is.
        if(passcodeSet.equals("0")) {
        	PreferenceUtil.putString(this, "imageid", String.valueOf(R.drawable.b01));
        	BackgroundUtil.setBackground(getApplication(), String.valueOf(R.drawable.b01));
        	PreferenceUtil.putString(this, "SetPasscode", "No");
        }else if(passcodeSet.equals("Yes")) {
        	passcodeToggle.setImageResource(R.drawable.switch_on);
        	passcodeEnabled=true;
        }
        // Stored passcode. onClick uses its length to decide whether the passcode switch opens the
        // setup screen or just flips.
        passcode=PreferenceUtil.getString(this, "Passcode");
    	
    	lockscreenEnabled=prefs.getBoolean("lockscreen", true);
        unlockTips=prefs.getString("unlock_tips","Slide To Unlock");
    	unlockTipsEdit.setText(unlockTips);
    	
      	// The service is started on every launch of this screen while the stored switch is on.
      	if(lockscreenEnabled==true) {
    		lockscreenToggle.setImageResource(R.drawable.switch_on);
           	startService(new Intent(this,MyService.class));    		
    	}else {
    		lockscreenToggle.setImageResource(R.drawable.switch_off);
    	    	    	
    	}
      	soundEnabled=prefs.getBoolean("locksound", true);
      	vibrationEnabled=prefs.getBoolean("lockvibration", true);
      	timeFormatEnabled=prefs.getBoolean("timeformat", true);
    	
     	// Sound and vibration get an image here only when they are off.
     	if(soundEnabled==false) {
    		soundToggle.setImageResource(R.drawable.switch_off);
    	}
     	if(vibrationEnabled==false) {
    		vibrationToggle.setImageResource(R.drawable.switch_off);
    	}
	   	// When time format is on, the "TimeFormat" flag is rewritten to "Yes", so it matches the
	   	// boolean read above even on first run.
	   	if(timeFormatEnabled==true) {
	   		PreferenceUtil.putString(this, "TimeFormat", "Yes");
    	}
	   	else  timeFormatToggle.setImageResource(R.drawable.switch_off);

	   	
	   	// The timeout field shows seconds, with "30" when none was saved.
	   	timeoutEdit.setText(prefs.getString("timeout", "30"));

	   	// The new-app panel views are found here, but only downloadButton gets a click listener.
	   	appNameText=(TextView) findViewById(R.id.name_app);
	   	descriptionText=(TextView) findViewById(R.id.description_app);
	   	downloadButton=(Button)findViewById(R.id.dowload_app);
	   	appLogo=(ImageView) findViewById(R.id.logo_app);
	   	newAppLayout=(LinearLayout)findViewById(R.id.layout_new_app);	   	

	   	downloadButton.setOnClickListener(this);
	   	
       		
    }
    @Override
    protected void onPause() {
    	
    	super.onPause();
    	
    	// The string flags were already written at click time. commit writes these booleans before
    	// the call returns.
    	SharedPreferences.Editor editor=prefs.edit();
    	editor.putBoolean("lockscreen", lockscreenEnabled);
    	editor.putBoolean("locksound", soundEnabled);
    	editor.putBoolean("lockvibration", vibrationEnabled);
    	editor.putBoolean("timeformat", timeFormatEnabled);
    	editor.commit();
    	
    }




	private void reloadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());      
    }

    /**
     * Handles three request codes: 1 from the gallery picker, 2 from the passcode screen, and
     * overlayRequestCode.
     */
    @TargetApi(android.os.Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 is used only when the result is RESULT_OK and the intent is present. A cancelled
        // pick leaves the background unchanged.
        if(resultCode==RESULT_OK && requestCode==1 && null!=data) {

            Uri selectedImage = data.getData();
            // The DATA column holds the picked image's file path, which is stored and passed to
            // BackgroundUtil.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
            String picturePath = null;
            // A provider may give no cursor, no row or no file path; then the background stays.
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    picturePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }

            if (picturePath != null) {
                PreferenceUtil.putString(this, "ImagePath",picturePath);
                // "imageid" is set to "0" next to the path, replacing the drawable id that init
                // stores.
                PreferenceUtil.putString(this, "imageid", "0");
                BackgroundUtil.setBackground(this, picturePath);
            }

        }else if(requestCode==2 && null!=data) {
           	// The result code is not checked here; any returned intent turns the switch on. The
           	// passcode is read again so the length check in onClick sees the new value.
           	passcodeEnabled=true;
           	passcodeToggle.setImageResource(R.drawable.switch_on);
            passcode=PreferenceUtil.getString(this, "Passcode");
        }
        else if(requestCode==overlayRequestCode){
            if (!Settings.canDrawOverlays(this)) {
                requestOverlayPermission();
            }
        }
    }
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
    
	/**
	 * The checks below are separate ifs, not else-ifs. Most compare view ids, and the last ones
	 * compare view references; a click runs the block of whichever control matches.
	 */
	@Override
	public void onClick(View v) {
		
		if(v.getId()==lockscreenToggle.getId()) {
			
			Intent intentService=new Intent(this,MyService.class);
			Intent intentDialogService=new Intent(this,LockscreenViewService.class);
			
			// Turning off stops both MyService and LockscreenViewService, but turning on starts only
			// MyService.
			if(lockscreenEnabled==true) {
				lockscreenToggle.setImageResource(R.drawable.switch_off);
				lockscreenEnabled=false;
                // Turning off clears both "isenable" and "islocked" before the services are
                // stopped.
                PreferenceUtil.setBoolean("isenable", false);

                PreferenceUtil.putBoolean(getApplicationContext(), "islocked",false);

				stopService(intentDialogService);
	           	stopService(intentService);
	          	
	      		
			}else {
				lockscreenEnabled=true;
				lockscreenToggle.setImageResource(R.drawable.switch_on);
                // Turning on sets both flags back to true.
                PreferenceUtil.setBoolean("isenable",true);
                PreferenceUtil.putBoolean(getApplicationContext(), "islocked",true);




				startService(intentService);
	    		
			}
	     
		}

       	if(v.getId()==changePinButton.getId()) {
     		 
       		// Code 2 sends the passcode screen's result to onActivityResult, which turns the
       		// passcode switch on.
       		startActivityForResult(new Intent(this,SetCPasscodeActivity.class),2);
       		overridePendingTransition(R.anim.animation, R.anim.animation2);
       	}

       	if(v.getId()==themeButton.getId()) {
     		 
       		startActivity(new Intent(this,ActivityWallpaperByCategory.class));
            overridePendingTransition(R.anim.animation, R.anim.animation2);
       	// The ad is shown after the wallpaper screen is started, so it appears on top of it.
       	interstitialAd.show();
       	}

       	if(v.getId()==themeGalaxyButton.getId()) {
       	 Intent intent=new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);        
            // Code 1 makes onActivityResult read the picked image's path.
            startActivityForResult(intent, 1);
       
   	}
       	if(v.getId()==soundToggle.getId()) {
       		// An ad is shown on every sound toggle, whichever way it flips.
       		interstitialAd.show(); 
          		
       		if(soundEnabled==true) {
       			
       			soundEnabled=false;
       			
       			soundToggle.setImageResource(R.drawable.switch_off);
       			PreferenceUtil.putString(this, "Screen_Sound", "No");

       		}
       		else {
       			soundEnabled=true;
       			 soundToggle.setImageResource(R.drawable.switch_on);
       			PreferenceUtil.putString(this, "Screen_Sound", "Yes");
       		}
       		
       	}
       	
       	if(v.getId()==vibrationToggle.getId()) {
       		
       		      		
       		// vibrationEnabled is saved to prefs in onPause; the "Vibrate" string flag is saved
       		// right away.
       		if(vibrationEnabled==true) {
       			vibrationEnabled=false;
       			vibrationToggle.setImageResource(R.drawable.switch_off);
       			PreferenceUtil.putString(this, "Vibrate", "No");
       		}
       		else {
       			vibrationEnabled=true;
       			vibrationToggle.setImageResource(R.drawable.switch_on);
       			PreferenceUtil.putString(this, "Vibrate", "Yes");
       		}

       	}
       	
      	if(v.getId()==timeFormatToggle.getId()) {
      		
          		
       		// The "TimeFormat" flag is rewritten on each flip, just as init writes "Yes" when the
       		// switch starts on.
       		if(timeFormatEnabled==true) {
       			timeFormatEnabled=false; 
       			timeFormatToggle.setImageResource(R.drawable.switch_off);
       			PreferenceUtil.putString(this, "TimeFormat", "No");
       		}
       		else {
       			timeFormatEnabled=true;
       			timeFormatToggle.setImageResource(R.drawable.switch_on);
       			PreferenceUtil.putString(this, "TimeFormat", "Yes");
       		}

       	}

       	if(v.getId()==screenTimeoutButton.getId()) {
       		interstitialAd.show(); 
       		
            // The field holds seconds, and the system setting takes milliseconds, so "30" becomes
            // 30000. A field that is empty, not digits, or too large for an int of milliseconds
            // saves nothing and shows the failure toast.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
       			String timeout=timeoutEdit.getText().toString();

       			// The regex limits the input to 1 to 7 digits, so parseInt cannot overflow. The
       			// second test caps it at 2147483 seconds (Integer.MAX_VALUE / 1000). For example,
       			// "2147483" is saved as 2147483000 ms, while "9999999" is rejected.
       			if(timeout.matches("\\d{1,7}") && Integer.parseInt(timeout)<=Integer.MAX_VALUE/1000) {
       				SharedPreferences.Editor editor=prefs.edit();
       				editor.putString("timeout", timeout);
       				editor.commit();
                   Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, Integer.parseInt(timeout)*1000);

       				Toast.makeText(this, "save successfully", Toast.LENGTH_LONG).show();
       			}else {
       				Toast.makeText(this, "Can't save. Try again !!", Toast.LENGTH_LONG).show();
       			}
       			
            }
            else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) {
                // On API 23 and up the value is saved only if write access is granted. Otherwise
                // the settings screen opens and nothing is saved.
                if(Settings.System.canWrite(this)){
                   	String timeout=timeoutEdit.getText().toString();

       			if(timeout.matches("\\d{1,7}") && Integer.parseInt(timeout)<=Integer.MAX_VALUE/1000) {
       				SharedPreferences.Editor editor=prefs.edit();
       				editor.putString("timeout", timeout);
       				editor.commit();
                   Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, Integer.parseInt(timeout)*1000);

       				Toast.makeText(this, "save successfully", Toast.LENGTH_LONG).show();
       			}else {
       				Toast.makeText(this, "Can't save. Try again !!", Toast.LENGTH_LONG).show();
       			}
                }else{
                    openWriteSettings(this);
                }
            }
       	}
       	if(v.getId()==unlockTipButton.getId()) {
       		interstitialAd.show(); 
       		
       			// Only an empty field is rejected, so text made only of spaces is saved. The text
       			// is stored twice: under "unlock_tips" in prefs, which init reads, and under
       			// "name" through PreferenceUtil.
       			String name=unlockTipsEdit.getText().toString();

       			if(name.length()>0) {
       				SharedPreferences.Editor editor=prefs.edit();
       				editor.putString("unlock_tips", name);
       				editor.commit();
       				PreferenceUtil.putString(this, "name", name);
       				
       				Toast.makeText(this, "save successfully", Toast.LENGTH_LONG).show();
       			}else {
       				Toast.makeText(this, "Can't save. Try again !!", Toast.LENGTH_LONG).show();
       			}

       	}
       	

       	if(v.getId()==rateAppButton.getId()) {
   		 
       		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));

       	}
       	
       	// The preview starts LockScreenActivity in a new task. On API 23 and up it first needs
       	// write-settings access; without it, the settings screen opens instead.
       	if(v==previewLayout) {
       		
       		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
           		Intent previewIntent=new Intent(this,LockScreenActivity.class);
           		previewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           		startActivity(previewIntent);
           		
            }else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) {
                if(Settings.System.canWrite(this)){
                	Intent previewIntent=new Intent(this,LockScreenActivity.class);
               		previewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               		startActivity(previewIntent);
                }else{
                    openWriteSettings(this);
                }
            } 

       	}
	   	
	   	if(v==passcodeToggle) {

	   		// A passcode shorter than 3 characters counts as not set, so the setup screen opens
	   		// instead of the switch flipping. Otherwise the switch flips and "SetPasscode" is
	   		// written as "Yes" or "No".
	   		if(passcode.length()<3) {
	       		startActivityForResult(new Intent(this,SetCPasscodeActivity.class),2);
	       		overridePendingTransition(R.anim.animation, R.anim.animation2);
	   		}else {

	   			if(passcodeEnabled==true) {
	   				passcodeEnabled=false;
                	passcodeToggle.setImageResource(R.drawable.switch_off);
                	PreferenceUtil.putString(this, "SetPasscode", "No");
                	ToastUtil.show(this, "Disable Passcode");
	   			}else {

                	passcodeEnabled=true;
                	passcodeToggle.setImageResource(R.drawable.switch_on);
                	PreferenceUtil.putString(this, "SetPasscode", "Yes");
                	ToastUtil.show(this, "Enable Passcode");
	   				
	   			}
	   			
                
	   		}
	   	
	   	}
	   
       	 if(v==facebookButton) {
       	 	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example-page/")));
       	 }

       	// Opens the store page for this same package, the same page as the rate button.
       	if(v==downloadButton) {
      	 	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ getPackageName())));
      	 }

	   	
	}


    // Loads a fresh interstitial once the shown one is closed.
    class AdCloseListener extends com.google.android.gms.ads.AdListener {
        @Override
        public void onAdClosed() {
            // The finished ad cannot be shown again, so a new request is made each time one is
            // closed.
            reloadInterstitialAd();

        }
    }

}
