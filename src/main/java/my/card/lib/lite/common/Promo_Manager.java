/*
 * Decides, for the lite edition, when the drawing pen, card locks, ads, the promoted-apps bar and
 * rating prompts appear. It bases this on the settings string ShowMyappsFlag held by gv.objADMgr
 * and on the finished-card count from gv.objAppData. Several visibility checks follow one order:
 * test mode shows, a matching pure version hides, flag "N" hides, flag "F" shows, and otherwise
 * the item shows once the finish count reaches count1. State is shared through the GlobalVariable
 * application object and through SharedPreferences named by gv.CateID.
 */
package my.card.lib.lite.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Date;

import my.card.lib.common.MyTools;
import my.card.lib.common.SoundManager;
import my.card.lib.common.VM_Card2;
import my.card.lib.lite.R;
import my.card.lib.lite.app.GlobalVariable;

public class Promo_Manager extends my.card.lib.common.Promo_Manager{
	/**
	 * Cast from the application context in the constructor, so the context passed in must belong
	 * to an app whose application class is GlobalVariable, or the cast throws ClassCastException.
	 */
	GlobalVariable gv;
	/**
	 * Built lazily by getInstance; only the context of the first caller is used to create it.
	 */
	static Promo_Manager mPromoMgr;
        
	public Promo_Manager(Context ctx) {
		super(ctx);
		gv = (GlobalVariable)ctx.getApplicationContext();
	}
	
	public static Promo_Manager getInstance(Context ctx){
		if(mPromoMgr == null){
			mPromoMgr = new Promo_Manager(ctx);
		}
		return mPromoMgr;
	}
	
	public enum DrawPenState{
        GONE,  //not show
        LOCK,
        NORMAL
    };
    
	/**
	 * Checks run in a fixed order and the first match wins. Example with count1 5 and 20 total
	 * cards: finish count 4 gives GONE, 5 gives LOCK and 20 gives NORMAL, unless an earlier check
	 * (rated, Normal card mode, test mode) already returned NORMAL.
	 */
	public DrawPenState getDrawPenState(int cardIndex){
		if(!isSupportDrawPen)
			return  DrawPenState.GONE;
		
		if(isPureVer())
			return DrawPenState.GONE;
		
		if(gv.objPromoMgr.isPromoCard(cardIndex))
			return  DrawPenState.GONE;
		
		if(gv.objPromoMgr.isLockCard(cardIndex))
			return DrawPenState.GONE;
		
		if(this.getHasRateUs())
			return DrawPenState.NORMAL;
		
		if(gv.vm_card.card_mode == VM_Card2.CardMode.Normal)
			return  DrawPenState.NORMAL;
		
		if(gv.objAppData.isTestMode())
			return DrawPenState.NORMAL;
		
		int ShowMyAppBarCount1 = gv.objPromoMgr.Get_ShowMyAppBarCount1();
        // Finishing every card counted by getTotalCardsCount(null, true) makes the pen usable even
        // without rating or test mode.
        if(gv.objAppData.getFinishCount() >= gv.objAppData.getTotalCardsCount(null, true))
      	   return DrawPenState.NORMAL;
        else if(gv.objAppData.getFinishCount() >= ShowMyAppBarCount1){
      	  return  DrawPenState.LOCK;
        }else{
      	  return DrawPenState.GONE;
        } 
	}
	
	public boolean isPureVer(){
		// An empty PureVerStr means no pure version; otherwise it applies only when it equals the
		// running app's version string.
		if(!gv.objADMgr.PureVerStr.isEmpty()){
            return gv.objADMgr.PureVerStr.equals(MyTools.GetAppVerStr(ctx));
           }
		   return false;
	}
	
	public boolean isReachCount1(){
		 return gv.objAppData.getFinishCount() >= gv.objPromoMgr.Get_ShowMyAppBarCount1();
	}
	
	public boolean isReachCount2(){
		 return gv.objAppData.getFinishCount() >= gv.objPromoMgr.Get_ShowMyAppBarCount2();
	}
    
	public boolean isPromoCard(int cardIndex){
		 // With 20 cards and AdditionCardsCount 1, indices 20 and above count as promo cards.
		 return  cardIndex >= gv.objAppData.getTotalCardsCount(null) + gv.AdditionCardsCount - 1;
	}
	
	//judge if has a pro version
	public boolean HasProVersion(){
		String ProVerPackageName = ctx.getString(R.string.ProVerPackageName) ;
		// A pro version exists exactly when the ProVerPackageName string resource is non-empty.
		return !ProVerPackageName.isEmpty();
		
	}
	
	public void ShowADWarningDialog(Context context){
	   	 // Preferences come from the manager's own ctx, while the dialog uses the context
	   	 // argument.
	   	 SharedPreferences sp = ctx.getSharedPreferences(gv.CateID, Context.MODE_PRIVATE);
	   	 boolean HasShowADWarningDialog = sp.getBoolean("HasShowADWarningDialog", false);
	   	 if(HasShowADWarningDialog == false){
	   		 // Returns before the flag is stored, so the warning can still appear later if the
	   		 // pure version no longer matches.
	   		 if(isPureVer()){
	         	 return ;
		       }
	        	String ShowMyAppsFlag = gv.objPromoMgr.Get_ShowMyAppBarFlag();
	            if(ShowMyAppsFlag.equals("F") ||
		        	ShowMyAppsFlag.equals("Y")){
	            	int InfoMsgResId = R.string.AD_Warning_Msg;
		           	if(HasProVersion())
		           		InfoMsgResId = R.string.AD_Warning_Msg2; 
		           	MyTools.ShowDialog2(context, R.string.InfoTitle, 
		           			InfoMsgResId);
		            // Stored only after the dialog is shown for flag "F" or "Y"; other flags leave
		            // it unset so later calls check again.
		            sp.edit().putBoolean("HasShowADWarningDialog", true).commit();
	            	}
	      }
	}
	
	/**
	 * Unlike isShowMyAppBar, this ignores test mode and flag "N", so with "N" the ad still shows
	 * once count1 is reached. An empty setting makes count1 -1, so it shows for any finish count.
	 */
	public boolean isShowCardFullAD(){
		if(isPureVer()){
         	 return false;
	       }
         
    	String ShowMyAppsFlag = gv.objPromoMgr.Get_ShowMyAppBarFlag();
    	if(ShowMyAppsFlag.equals("F"))
    		return true;
    	
    	int ShowMyAppBarCount1 = gv.objPromoMgr.Get_ShowMyAppBarCount1();
    	if(gv.objAppData.getFinishCount() >= ShowMyAppBarCount1){
    		return true;
    	}
    	return false;
	}
	
	/**
	 * Same rule as isShowCardFullAD.
	 */
	public boolean isShowCardBannerAD(){
		if(isPureVer()){
         	 return false;
	       }
         
    	String ShowMyAppsFlag = gv.objPromoMgr.Get_ShowMyAppBarFlag();
    	if(ShowMyAppsFlag.equals("F"))
    		return true;
    	
    	int ShowMyAppBarCount1 = gv.objPromoMgr.Get_ShowMyAppBarCount1();
    	if(gv.objAppData.getFinishCount() >= ShowMyAppBarCount1){
    		return true;
    	}
    	return false;
		
	}
	
	/**
	 * Same rule as isShowCardFullAD.
	 */
	public boolean isShowPuzzleBannerAD(){
		if(isPureVer()){
       	 return false;
	       }
       
  	String ShowMyAppsFlag = gv.objPromoMgr.Get_ShowMyAppBarFlag();
  	if(ShowMyAppsFlag.equals("F"))
  		return true;
  	
  	int ShowMyAppBarCount1 = gv.objPromoMgr.Get_ShowMyAppBarCount1();
  	if(gv.objAppData.getFinishCount() >= ShowMyAppBarCount1){
  		return true;
  	}
  	return false;
	}
	
	  //return if it need to show more button
    public boolean isShowMoreAppsButton(){
  	  //for test
  	String ShowMyAppsFlag = gv.objPromoMgr.Get_ShowMyAppBarFlag();
  	   // Test mode is checked before the pure-version check, so test mode shows the button even in
  	   // a pure version.
  	   if(gv.objAppData.isTestMode())
  		   return true;
  	   
  	 //for pure ver
       if(isPureVer())
   		return false;
       if(ShowMyAppsFlag.equals("N"))
     	  return false;
       
       if(ShowMyAppsFlag.equals("F")){
     	  return true;
     	 }
  	   
       //show after reach the nember of completed cards
  	   int ShowMyAppBarCount1 = gv.objPromoMgr.Get_ShowMyAppBarCount1();
  	   if(gv.objAppData.getFinishCount() >= ShowMyAppBarCount1){
  		   return true;
  	   }
  	   
  	   return false;
    }
    
    
  //judge if the promo card can show
    public boolean isShowPromoCard(){
  	  //for test
  	String ShowMyAppsFlag = gv.objPromoMgr.Get_ShowMyAppBarFlag();
  	   if(gv.objAppData.isTestMode())
  		   return true;
  	   
  	 //for pure ver
       if(isPureVer())
   		return false;
       
       if(ShowMyAppsFlag.equals("N"))
     	  return false;
       
       if(ShowMyAppsFlag.equals("F")){
     	  return true;
     	 }
  	   
       //show after reach the nember of completed cards
  	   int ShowMyAppBarCount1 = gv.objPromoMgr.Get_ShowMyAppBarCount1();
  	   if(gv.objAppData.getFinishCount() >= ShowMyAppBarCount1){
  		   return true;
  	   }
  	   
  	   return false;
    }
    
    /**
     * Delegates to isShowPromoCard; showQuitDialog uses this form.
     */
    public boolean isShowPromoCard2(){
    	return isShowPromoCard();
    }

    /**
     * Same rule as isShowPromoCard.
     */
    public boolean isShowMyAppBar(){
  	  //for test
  	String ShowMyAppsFlag = gv.objPromoMgr.Get_ShowMyAppBarFlag();
  	   if(gv.objAppData.isTestMode())
  		   return true;
  	   
  	 //for pure ver
       if(isPureVer())
   		return false;
       
       if(ShowMyAppsFlag.equals("N"))
     	  return false;
       
       if(ShowMyAppsFlag.equals("F")){
     	  return true;
     	 }
  	   
       //show after reach the nember of completed cards
  	   int ShowMyAppBarCount1 = gv.objPromoMgr.Get_ShowMyAppBarCount1();
  	   if(gv.objAppData.getFinishCount() >= ShowMyAppBarCount1){
  		   return true;
  	   }
  	   
  	   return false;
    }
    
    /**
     * With rewarded ads enabled, a card unlocked by a rewarded ad (key is the index as text) stays
     * unlocked and any other card follows isCardLock. Without them, a card that isCardLock marks
     * as locked stays locked in a pure version or before count1, and after count1 it unlocks only
     * once isClickAd is set.
     */
    public boolean isLockCard(int cardIndex){
        if(gv.objADMgr.isRewardADFunEnabled){
       	 boolean isUnlockedByAD = gv.objAppData.IsRewardedAdKeyExist("" + cardIndex);
       	 if(isUnlockedByAD){
       		 return false;
       	 }
       	 
       	 return ( gv.objADMgr.isCardLock(cardIndex));
        }else{
     	   if ( gv.objADMgr.isCardLock(cardIndex)) {
     		   if(isPureVer()){
     	        	return true;
     		   }
     		   
     		  int ShowMyAppBarCount1 = gv.objPromoMgr.Get_ShowMyAppBarCount1();
     		  if(gv.objAppData.getFinishCount() < ShowMyAppBarCount1 ){
     			  return true;
     		  }
     		  
     		  return !gv.objADMgr.isClickAd;
     	   } else {
     		   return false;
     	   }
        }
        
    }
    
    /**
     * Returns the first ";" field, e.g. "Y" for "Y;3;8"; a setting without ";" is returned whole,
     * and an empty setting gives "".
     */
    public String Get_ShowMyAppBarFlag() {
		if (!this.gv.objADMgr.ShowMyappsFlag.isEmpty()) {
			String[] infos = this.gv.objADMgr.ShowMyappsFlag.split(";");
			return infos[0];
		} else {
			return "";
		}
	}
	
	/**
	 * ShowMyappsFlag is read as "flag;count1;count2", for example "Y;3;8" gives flag "Y", count1 3
	 * and count2 8. An empty setting returns -1, so every "finish count >= count1" check passes
	 * for any non-negative count. 5 is the default for a missing or unparsable second field.
	 */
	public int Get_ShowMyAppBarCount1() {
		if(!gv.objADMgr.ShowMyappsFlag.isEmpty()){
			String[] infos = this.gv.objADMgr.ShowMyappsFlag.split(";");
			return infos.length > 1 ? MyTools.TryParseInt(infos[1], 5) : 5;
		} else {
			return -1;
		}
	}
	
	public int Get_ShowMyAppBarCount2() {
		// Same parsing as Get_ShowMyAppBarCount1 but on the third field, with 10 as the default
		// and -1 for an empty setting.
		if(!gv.objADMgr.ShowMyappsFlag.isEmpty()){
		   String [] infos = this.gv.objADMgr.ShowMyappsFlag.split(";");
		   if(infos.length > 2)
		       return MyTools.TryParseInt(infos[2], 10);
		   else
			   return 10;
		}else{
			return -1;
		}
	}
    
    /**
     * Opens the market without calling SaveHasRateUs, unlike the rate buttons in showQuitDialog
     * and ShowRatePromoteDialog.
     */
    public void ShowRateDialog2(final Context c){
        this.gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
        AlertDialog.Builder dialog = new AlertDialog.Builder(c);
        dialog.setTitle(R.string.rate_title);
        dialog.setMessage(R.string.Rate_Promote_Msg3);
        dialog.setPositiveButton(R.string.RateIt, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                MyTools.GotoPlayMarket(c);
         }

        });

        dialog.show();
    }
    
  //show quit dialog with the promoted apps
    @Override
    public void showQuitDialog(final Activity activity) {
    	
        // The custom dialog needs the app bar and permission to show the promo card; otherwise the
        // superclass quit dialog is used.
        if ((gv.myAppBar != null) && (gv.objPromoMgr.isShowPromoCard2())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.Exit_Msg); 
           
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MyTools.QuitApp(activity);

                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            //for rate
            builder.setNeutralButton(ctx.getString(R.string.RateIt), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                   gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);

                   // The rating is recorded only while a connection is present; the market is
                   // opened either way.
                   if (MyTools.isInternetConnected(activity)) {
                    SaveHasRateUs();
                    }

                    MyTools.GotoPlayMarket(activity);

                }

            });
            
            GridView mGridView = null;
            // The app grid is added only when at least one of the two not-installed app lists has
            // entries; otherwise the dialog has only its buttons.
            if (!this.gv.myAppBar.alObjs_NotExist.isEmpty()
                            || !this.gv.myAppBar.alObjs_NotExist_New.isEmpty()) {
            	
            	final RelativeLayout promoCardView = (RelativeLayout) View
                        .inflate(activity, R.layout.promote_card_3, null);
            	promoCardView.setPadding(1, 0, 1, 0);
            	final ImageView exitButton = promoCardView.findViewById(R.id.ibClose);
            	// The layout's close button is hidden because the dialog's own buttons close it.
            	exitButton.setVisibility(View.GONE);
            	
            	mGridView = promoCardView.findViewById(R.id.gvMyApps);
            	if(MyTools.GetScreenSize(activity).equals("xlarge")){
            		mGridView.setNumColumns(4);
            	}
            	
            	mGridView.setAdapter(this.gv.myAppBar.GetMyPromoteAppsGridViewAdapter(activity, true));
            	mGridView.setOnItemClickListener(this.gv.myAppBar.AppItemClickListener);
            	
            	builder.setView(promoCardView);
            }
            
            
            // On xlarge screens with a grid, the window is resized after show() returns, when it
            // exists. Example: a 1600x2560 display gives 1440 wide and 1969 high (2560 / 1.3,
            // truncated).
            if(MyTools.GetScreenSize(activity).equals("xlarge")){
            	if(mGridView != null){
            		  DisplayMetrics metrics = new DisplayMetrics();
            		  activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            		  int height = metrics.heightPixels;
            		  int width = metrics.widthPixels;
		        	 AlertDialog alertDialog1 = builder.show();
		        	 Window window = alertDialog1.getWindow();
		             window.setLayout((int) (width * 0.9), (int) (height /1.3) );
            	}else{
            		builder.show();
            	}
            }else{
            	builder.show();
            }
        } else {
            super.showQuitDialog(activity);
        }

    }
    
    /**
     * Reset to false at the start of each ShowRatePromoteDialog call and never set here.
     */
    public boolean checkRatePromo = false;
    public void ShowRatePromoteDialog(final Activity activity) {
    	checkRatePromo = false;
    	if(isPureVer())
            	return;
    	
    	SharedPreferences sp = ctx.getSharedPreferences(gv.CateID, Context.MODE_PRIVATE);
    	
    	// "YES" or "NEVER" stops all prompts, while "LATER" switches to re-prompt timing below.
    	String HasGotoRate = sp.getString("HasGotoRate", "");
    	if(HasGotoRate.equals("YES") || HasGotoRate.equals("NEVER"))
    		return;
    	
    	 // An empty flag or one starting with "N" disables the prompt.
    	 if ((gv.objADMgr.RatePromoteFlag.isEmpty())
                 || gv.objADMgr.RatePromoteFlag.startsWith("N")) {
    		 return;
    	 }
    	 
    	 // The setting is read as "flag;finishCount;minInstallDays;repromoteDays", e.g.
    	 // "Y;10;3;7". Fewer than four fields returns silently, but a non-numeric field makes
    	 // Integer.parseInt throw NumberFormatException.
    	 String[] infos = gv.objADMgr.RatePromoteFlag.split(";");
    	 if (infos.length < 4) {
             return;
         }
    	 
    	 int Total_FinishCount = Integer.parseInt(infos[1]); 
    	 int Mininum_InstallDays = Integer.parseInt(infos[2]);
    	 int Repromotion_Days = Integer.parseInt(infos[3]);
    	 
    	 Date InstallDate = MyTools.GetAppFirstInstallTime(ctx, "");
         Date curDate = new Date();
         long days = MyTools.GetDaysBetweenTwoDate(curDate, InstallDate);
         int promoeMsg = R.string.Rate_Promote_Msg;
         
         //get finish count
         int mFinishCount = 0;
         // Visual-memory mode uses its own finish count; every other case adds finished puzzles to
         // speech clicks.
         if(gv.vm_card != null && gv.vm_card.card_mode == VM_Card2.CardMode.VisualMemory){
        	 mFinishCount = gv.vm_card.GetVMCardFinishCount();
         }else{
        	 mFinishCount = gv.PuzzleFinishCount + gv.ClickSpeechCount;
         }
         
         boolean showRate = false;
         if(HasGotoRate.equals("LATER")){
        	 // A missing RateLaterDate defaults to now, giving 0 days, so the prompt waits the
        	 // full repromote period unless it is 0.
        	 long RateLaterDate = sp.getLong("RateLaterDate", new Date().getTime());
        	 Date lastDate = new Date(RateLaterDate);
        	 long daysBetween = MyTools.GetDaysBetweenTwoDate(curDate, lastDate);
        	 if(daysBetween >= Repromotion_Days)
        		 showRate = true;
         }else{
        	// With "Y;10;3;7", a finish count of 12 and 4 days since install passes, but 12 and 2
        	// days does not.
        	if(mFinishCount >= Total_FinishCount && days >= Mininum_InstallDays)
        		showRate = true;
         }
         
         if(showRate == false)
        	 return;
         
         //for show dialog
         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
         builder.setTitle(R.string.rate_title);
         builder.setMessage(promoeMsg);

         builder.setPositiveButton(R.string.RateIt, new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int which) {
           gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);

           if (MyTools.isInternetConnected(activity)) {
            SaveHasRateUs();
            }

            MyTools.GotoPlayMarket(activity);

             }

        });

        // "Later" stores "LATER" and the current time, so the next prompt waits Repromotion_Days
        // from now. There is no negative button, so nothing here writes "NEVER".
        builder.setNeutralButton(R.string.rate_no_later, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
            	  	 SharedPreferences sp = ctx.getSharedPreferences(gv.CateID, Context.MODE_PRIVATE);
                     sp.edit().putString("HasGotoRate", "LATER").commit();
                     sp.edit().putLong("RateLaterDate", new Date().getTime()).commit();
              }
         });
        
        builder.show();
         
	}

}
