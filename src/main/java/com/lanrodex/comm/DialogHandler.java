/*
 * Turns game messages into Android dialogs on the CandyCrash activity and reports the player's
 * choice back through GameNative and GameNativeNew callbacks. handleMessage dispatches on msg.what
 * using the codes 10000–10007 and reads msg.obj as the dialog text; the button handlers then
 * report 1 for accept and 0 for decline. Which buttons a buy dialog shows, and how pause and exit
 * behave, depend on GameConst.CUR_CHANNEL, so that static decides every channel branch here. The
 * static is91Pause makes the MM91 pause callback fire only once.
 */
package com.lanrodex.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.gu.game.xmxxzkxtg.CandyCrash;
import com.gu.game.xmxxzkxtg.R;

public class DialogHandler extends Handler {
	public static final String TAG = "cocos2d-x debug info";
	/**
	 * Set the first time the MM91 pause callback fires. Nothing in this class resets it, so later
	 * pause messages on that channel send no callback.
	 */
	public static boolean is91Pause = false;
	
    public final static int    EXITGAME     = 10000;
    public final static int    BUYGAME      = 10001;
    public final static int    BUYCHALLENGE = 10002;
    public final static int    SYSTEMTIP    = 10003;
    public final static int    SYSPAUSE     = 10004;
    public final static int    SYSEXIT      = 10005;
    public final static int   PAYCOMMON      = 10006;
    public final static int    CDKEY      = 10007;
	/**
	 * The constructor casts its Activity to CandyCrash, so passing any other Activity type throws
	 * ClassCastException.
	 */
	private CandyCrash context;
	
	public DialogHandler(Activity context) {
	  this.context = (CandyCrash) context;
	}
	 
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Text cases cast msg.obj to String; a null obj is shown as "Undefined error". SYSPAUSE
		// and SYSEXIT ignore obj, and codes without a case, such as PAYCOMMON, reach default and
		// do nothing.
		switch (msg.what) {
			case EXITGAME:
	          showExitDialog((String) msg.obj);
	          break;
			case BUYGAME:
              showBuyDialog((String) msg.obj);
	          break;
			case CDKEY:
	          showCdkeyDialog((String) msg.obj);
	          break;
			case BUYCHALLENGE:
				showBuyChallengeDialog((String) msg.obj);
				break;
			case SYSTEMTIP:
				showSystemTip((String) msg.obj);
				break;
			case SYSPAUSE:
				showSystemPause();
				break;
			case SYSEXIT:
				showSystemExit();
				break;
			default:
	 			break;
		}
	}
	/**
	 * 确定 reports dialogCallBack(1) and 取消 reports 0. A dialog closed any other way, for example by
	 * the back key, sends no callback because neither button listener runs.
	 */
	public void showExitDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");
        builder.setIcon(context.getResources().getDrawable(R.drawable.icon));
        builder.setMessage(msg == null ? "Undefined error" : msg);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	GameNative.dialogCallBack(1);
                    	dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	GameNative.dialogCallBack(0);
                        dialog.dismiss();
                    }
                });
        builder.create().show();	
	}
	/**
	 * Channels outside the listed eight get a single 确定 button reporting buyGameCallBack(1);
	 * listed channels get 购买 (1) and 返回 (0). This list includes UUC but not MMSMS_XX2_TGFS_FREE,
	 * unlike the list in showBuyDialog.
	 */
	public void showBuyGameDialogCommon(String msg, int state) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");
        builder.setIcon(context.getResources().getDrawable(R.drawable.icon));
        builder.setMessage(msg == null ? "Undefined error" : msg);
		
        // The test is true only when the channel matches none of the names. Comparison ignores
        // case, so a CUR_CHANNEL of "dx" counts as DX and takes the two-button branch.
        if(!GameConst.CUR_CHANNEL.equalsIgnoreCase("DX") && !GameConst.CUR_CHANNEL.equalsIgnoreCase("DX_FKTG")
        		&&!GameConst.CUR_CHANNEL.equalsIgnoreCase("MMPRE") && !GameConst.CUR_CHANNEL.equalsIgnoreCase("YDGJ") && !GameConst.CUR_CHANNEL.equalsIgnoreCase("UUC")
        		&& !GameConst.CUR_CHANNEL.equalsIgnoreCase("UNICOM_XCDS") && !GameConst.CUR_CHANNEL.equalsIgnoreCase("MMSMS_FREE")
        		&& !GameConst.CUR_CHANNEL.equalsIgnoreCase("MMSMS_XX2TGFS_FREE")){
			 builder.setPositiveButton("确定",
		             new DialogInterface.OnClickListener() {
		                 public void onClick(DialogInterface dialog, int whichButton) {
		                 	GameNative.buyGameCallBack(1);
		                 	dialog.dismiss();
		                 }
		             });
		}else{
			builder.setPositiveButton("购买",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							GameNative.buyGameCallBack(1);
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("返回",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							GameNative.buyGameCallBack(0);
							dialog.dismiss();
						}
					});
		}

        builder.create().show();
	}
	/**
	 * msg is not used and the prompt is fixed. A new EditText is built for each dialog and read
	 * when 确定 is clicked; 取消 only dismisses.
	 */
	public void showCdkeyDialog(String msg) {
		final EditText inputServer = new EditText(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        inputServer.setFocusable(true);
        builder.setMessage("请输入您的兑换码：");
        builder.setView(inputServer);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	String str=inputServer.getText().toString();
                    	// Empty input sends nothing. Otherwise the code is lowercased before
                    	// dialogCDKeyCallBack, so "AbC12" is sent as "abc12".
                    	if(!str.equals(""))
                          GameNativeNew.dialogCDKeyCallBack(str.toLowerCase());
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
	}

	/**
	 * On every path the accept button reports buyGameCallBack(1); only the presence of a 返回 button
	 * reporting 0 varies by channel.
	 */
	public void showBuyDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");
        builder.setIcon(context.getResources().getDrawable(R.drawable.icon));
        builder.setMessage(msg == null ? "Undefined error" : msg);
		
        // A channel that matches none of these eight names gets only 确定, with no decline button.
        if(!GameConst.CUR_CHANNEL.equalsIgnoreCase("DX") && !GameConst.CUR_CHANNEL.equalsIgnoreCase("DX_FKTG")
        		&&!GameConst.CUR_CHANNEL.equalsIgnoreCase("MMPRE") && !GameConst.CUR_CHANNEL.equalsIgnoreCase("YDGJ")
        		&& !GameConst.CUR_CHANNEL.equalsIgnoreCase("UNICOM_XCDS") && !GameConst.CUR_CHANNEL.equalsIgnoreCase("MMSMS_FREE")
        		&& !GameConst.CUR_CHANNEL.equalsIgnoreCase("MMSMS_XX2TGFS_FREE") && !GameConst.CUR_CHANNEL.equalsIgnoreCase("MMSMS_XX2_TGFS_FREE")){
			 builder.setPositiveButton("确定",
		             new DialogInterface.OnClickListener() {
		                 public void onClick(DialogInterface dialog, int whichButton) {
		                 	GameNative.buyGameCallBack(1);
		                 	dialog.dismiss();
		                 }
		             });
		}else{
			// For MMSMS_FREE or MMSMS_XX2TGFS_FREE while GameNativeNew.isCurStage8 is true, 返回 is
			// left off. The other listed channels, and those two when not at stage 8, get both 确定
			// and 返回.
			if((GameConst.CUR_CHANNEL.equalsIgnoreCase("MMSMS_FREE") || GameConst.CUR_CHANNEL.equalsIgnoreCase("MMSMS_XX2TGFS_FREE"))
					&& GameNativeNew.isCurStage8){
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								GameNative.buyGameCallBack(1);
								dialog.dismiss();
							}
						});
			} else {
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								GameNative.buyGameCallBack(1);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("返回",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								GameNative.buyGameCallBack(0);
								dialog.dismiss();
							}
						});
			}

		}
        builder.create().show();
	}
	
	/**
	 * On the TEST channel the purchase is reported as accepted immediately, with no dialog.
	 * Otherwise 购买 reports 1 and 返回 reports 0.
	 */
	public void showBuyChallengeDialog(String msg) {
		if (GameConst.isTest()) {
			GameNative.buyChallengeCallBack(1);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setTitle("");
	        builder.setIcon(context.getResources().getDrawable(R.drawable.icon));
	        builder.setMessage(msg == null ? "Undefined error" : msg);
			builder.setPositiveButton("购买",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							GameNative.buyChallengeCallBack(1);
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("返回",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							GameNative.buyChallengeCallBack(0);
							dialog.dismiss();
						}
					});
	        builder.create().show();
		}
	}
	
	/**
	 * A plain notice with one dismiss button; it sends no callback.
	 */
	public void showSystemTip(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");
        builder.setIcon(context.getResources().getDrawable(R.drawable.icon));
        builder.setMessage(msg == null ? "Undefined error" : msg);
        builder.setPositiveButton("确定",
	             new DialogInterface.OnClickListener() {
	                 public void onClick(DialogInterface dialog, int whichButton) {
	                	 dialog.dismiss();
	                 }
	             });
        builder.create().show();
	}
	
	/**
	 * Every branch reports SystemPauseCallBack(1). MM91 differs only in doing so once per process
	 * through is91Pause, and the UUC and final branches behave the same.
	 */
	public void showSystemPause() {
		
		if (GameConst.CUR_CHANNEL.equalsIgnoreCase(GameConst.CHANNEL_MM91)){
			if (!is91Pause) {
				is91Pause = true;
				GameNativeNew.SystemPauseCallBack(1);
			}
		} else if (GameConst.CUR_CHANNEL.equalsIgnoreCase("UUC")){
			GameNativeNew.SystemPauseCallBack(1);
		}
		else {
			GameNativeNew.SystemPauseCallBack(1);
		}
	}
	
	/**
	 * Exit handling by channel: MM91 does nothing; UUC finishes and exits at once; the four listed
	 * channels defer finishing to the DKPlatform exit callback; all other channels finish and exit
	 * at once.
	 */
	public void showSystemExit() {
		if (GameConst.CUR_CHANNEL.equalsIgnoreCase(GameConst.CHANNEL_MM91)){
			// nothing to do on this channel
		} else if (GameConst.CUR_CHANNEL.equalsIgnoreCase(GameConst.CHANNEL_UUC)){
			context.finish();
			// System.exit(0) ends the process right after finish() schedules the activity's
			// teardown.
			System.exit(0);
		}else if(GameConst.CUR_CHANNEL.equalsIgnoreCase(GameConst.CHANNEL_DK_MMSMS_FREE)
				|| GameConst.CUR_CHANNEL.equalsIgnoreCase(GameConst.CHANNEL_MMSMS_BD)
				|| GameConst.CUR_CHANNEL.equalsIgnoreCase("MMSMS_XX2FSTG_BAIDU")
				|| GameConst.CUR_CHANNEL.equalsIgnoreCase("MMSMS_DK")){
			 Log.d(TAG, "000000000111111111111 ");
			   IDKSDKCallBack quitGamelistener = new IDKSDKCallBack(){
				@Override
				public void onResponse(String retcode) {
					// Runs whatever retcode holds, so any response from the platform exit flow
					// ends the process.
					context.finish();
					System.exit(0);	
				}
			   };
			   DKPlatform.getInstance().bdgameExit(context, quitGamelistener);
		} else {
			Log.d(TAG, "11111111111111111 ");
			context.finish();
			System.exit(0);
		}
	}
}
