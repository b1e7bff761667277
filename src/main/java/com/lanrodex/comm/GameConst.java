/*
 * Holds the channel name constants and the mutable CUR_CHANNEL, plus helpers that answer channel
 * questions from it. Other classes, such as DialogHandler, also read CUR_CHANNEL directly and
 * compare it with literals or these constants. Every comparison here ignores case.
 */
package com.lanrodex.comm;

import android.util.Log;

public class GameConst {
    public static final String CHANNEL_TEST = "TEST";
	public static final String CHANNEL_MMSMS_DK_ZBS_FREE="MMSMS_DK_ZBS_FREE";


	public static final String CHANNEL_MMSMS_XX2FSTG_OPPO = "MMSMS_XX2FSTG_OPPO";
	public static final String CHANNEL_MMSMS_XX2FSTG_HUAWEI = "MMSMS_XX2FSTG_HUAWEI";
	public static final String CHANNEL_MMSMS_XX2FSTG_YOUKU = "MMSMS_XX2FSTG_YOUKU";
	public static final String CHANNEL_MMSMS_XX2FSTG_ANZHI = "MMSMS_XX2FSTG_ANZHI";
	public static final String CHANNEL_MMSMS_XX2FSTG_UUC = "MMSMS_XX2FSTG_UUC";
	public static final String CHANNEL_MMSMS_XX2FSTG_BAIDU = "MMSMS_XX2FSTG_BAIDU";
	public static final String CHANNEL_MMSMS_XX2FSTG_MI = "MMSMS_XX2FSTG_MI";
	public static final String CHANNEL_MMSMS_XX2FSTG_RONGWANG = "MMSMS_XX2FSTG_RONGWANG";
	public static final String CHANNEL_MMSMS_XX2FSTG_JINSHAN = "MMSMS_XX2FSTG_JINSHAN";
	public static final String CHANNEL_MMSMS_XX2FSTG_SANXING = "MMSMS_XX2FSTG_SANXING";

	public static final String CHANNEL_MMSMS_VIVO = "MMSMS_XX2FSTG_VIVO";

	public static final String CHANNEL_MMSMS_DK = "MMSMS_DK";
	public static final String CHANNEL_MMSMS_BD = "MMSMS_BD";






    public static final String CHANNEL_MM = "MM";
    public static final String CHANNEL_MM_NO_STAGE="MM_NS";
    public static final String CHANNEL_MM91 = "MM91";
    public static final String CHANNEL_MMPRE = "MMPRE";
    public static final String CHANNEL_YDGJ = "YDGJ";
    public static final String CHANNEL_UNICOM = "UNICOM_XCDS";
    public static final String CHANNEL_UNICOM_XX2 = "UNICOM_XX2";
    public static final String CHANNEL_UNICOM_YIRUI = "UNICOM_YIRUI";
    public static final String CHANNEL_UNICOM_YIRUI_XCDS = "UNICOM_YIRUI_XCDS";
    public static final String CHANNEL_DX = "DX";
    public static final String CHANNEL_DX_FKTG = "DX_FKTG";
    public static final String CHANNEL_DX_XX2_EGAME_FSTG_FREE="DX_XX2_EGAME_FSTG_FREE";
    public static final String CHANNEL_UUC = "UUC";
    public static final String CHANNEL_MMSMS="MMSMS";
	public static final String CHANNEL_MMSMS2="MMSMS2";
	public static final String CHANNEL_MMSMS_FREE = "MMSMS_FREE";
	public static final String CHANNEL_MMSMS_XX2TGFS_FREE="MMSMS_XX2TGFS_FREE";
	public static final String CHANNEL_MMSMS_XX2_TGFS_FREE="MMSMS_XX2_TGFS_FREE";
	public static final String CHANNEL_DADOU = "DADOU";
	
	public static final String CHANNEL_THIRDPAY_CHANNEL_MIN = "THIRDPAY_CHANNEL_MIN";
	
	public static final String CHANNEL_DK_FSTG = "DK_FSTG";
	/**
	 * The value contains a plus sign, so it matches only a channel string written exactly
	 * "DK+MMSMS_FREE", ignoring case.
	 */
	public static final String CHANNEL_DK_MMSMS_FREE = "DK+MMSMS_FREE";
    /**
     * Public and non-final. Its value, once assigned, decides the branch taken by every channel
     * check in this class and in DialogHandler.
     */
    public static String CUR_CHANNEL = "";
    
    public static final String TAG = "cocos2d-x debug info";
    
    public static String getCurChannel() {
    	return CUR_CHANNEL;
    }
    
    /**
     * True for YDGJ, MM, UNICOM_XCDS, DX, DX_FKTG, MMSMS_FREE and MMSMS_XX2TGFS_FREE, except that
     * the two MMSMS free channels give false while GameNativeNew.isCurStage8 is true. For example,
     * "mmsms_free" with isCurStage8 false gives true, and with isCurStage8 true gives false. MM_NS
     * and every unlisted channel give false.
     */
    public static boolean getStage8NeedPay() {
    	boolean need_pay=false;
    	Log.d(TAG, "getStage8NeedPay "+CUR_CHANNEL+"  "+CHANNEL_MM_NO_STAGE);
    	if (CUR_CHANNEL.equalsIgnoreCase("MM_NS")) {
            Log.d(TAG, "getStage8NeedPay false");
		}else{
	    	if(CUR_CHANNEL.equalsIgnoreCase("YDGJ") ||CUR_CHANNEL.equalsIgnoreCase("MM") ||
	        		CUR_CHANNEL.equalsIgnoreCase("UNICOM_XCDS")||
	        		CUR_CHANNEL.equalsIgnoreCase("DX")||CUR_CHANNEL.equalsIgnoreCase("DX_FKTG") || CUR_CHANNEL.equalsIgnoreCase("MMSMS_FREE")
	        		|| CUR_CHANNEL.equalsIgnoreCase("MMSMS_XX2TGFS_FREE")) {
	        	    if((CUR_CHANNEL.equalsIgnoreCase("MMSMS_FREE") || CUR_CHANNEL.equalsIgnoreCase("MMSMS_XX2TGFS_FREE") )&& GameNativeNew.isCurStage8){
	        	    	Log.d(TAG, "&&GameNative.isCurStage8 true");
	        	    }else{
		        		need_pay=true;
		        		Log.d(TAG, "getStage8NeedPay true");
	        	    }
	    	}else{
	    		Log.d(TAG, "getStage8NeedPay true");
	    	}
		}
        return need_pay;
    }
    
    /**
     * Matches "DX" exactly apart from case, so DX_FKTG and DX_XX2_EGAME_FSTG_FREE give false.
     */
    public static boolean getCurChannelIsDX() {
    	if(CUR_CHANNEL.equalsIgnoreCase("DX")) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * True only when CUR_CHANNEL equals "TEST", ignoring case. It logs the channel and the outcome
     * on every call. DialogHandler uses it to skip the challenge purchase dialog.
     */
    public static boolean isTest() {
    	boolean result = false;
    	Log.d(TAG, "isTest "+CUR_CHANNEL+"  "+CHANNEL_TEST);
    	if (CUR_CHANNEL.equalsIgnoreCase(CHANNEL_TEST)) {
    		result = true;
    		Log.d(TAG, "isTest true");
		}else{
			result =false;
			Log.d(TAG, "isTest false");
		}
        return result;
    }
}
