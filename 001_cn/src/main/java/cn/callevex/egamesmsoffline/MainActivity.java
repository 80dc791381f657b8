/*
 * Bridges a Unity game to the Egame pay SDK, covering SDK setup, more games, the exit prompt and
 * purchases; init, onGameExit and onPay hand their SDK calls to the UI thread. init must run
 * before onGameExit or onPay, since they read thisActivity without setting it. Only a successful
 * purchase is reported back to Unity.
 */
package cn.callevex.egamesmsoffline;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity {
	Activity thisActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public void init() {
		thisActivity = this;
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				EgamePay.init(thisActivity);
			}
		});
	}
	public void moreGame() {
		if(thisActivity==null)
			thisActivity = this;
		EgamePay.moreGame(thisActivity);
	}
	
	public void onGameExit() {
		// 退出界面
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				// A confirmed exit finishes this activity, while cancel returns and leaves the
				// game running.
				EgamePay.exit(thisActivity, new EgameExitListener() {
					@Override
					public void exit() {
						finish();
					}
					
					@Override
					public void cancel() {
						return;
					}
				});
			}
		});
	}
	
	
	public void onPay(String toolsAlias) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("toolsAlias", toolsAlias);
		// The map is built on the calling thread, then Pay runs later on the main looper, where
		// the dialog can be shown.
		new Handler(Looper.getMainLooper()).post(new Runnable(){
		    public void run(){
		    	Pay(map);
		    }
		});
	}
	private void Pay(HashMap<String, String> map) {
		
		final AlertDialog.Builder dialog = new AlertDialog.Builder(thisActivity);
		dialog.setTitle("支付SDK测试");
		EgamePay.pay(thisActivity, map, new EgamePayListener() {

			@Override
			public void paySuccess(Map<String, String> params) {
				dialog.setMessage("道具支付成功");
				dialog.show();
				 // Failure and cancel only show the dialog, so Unity's "IGamePay" object gets
				 // "PayOk" with an empty message solely on success.
				 UnityPlayer.UnitySendMessage("IGamePay", "PayOk", "");//传给unity一个Success消息
			}

			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				dialog.setMessage("道具支付失败：错误代码：" + errorInt);
				dialog.show();
			}

			@Override
			public void payCancel(Map<String, String> params) {
				dialog.setMessage("道具支付已取消");
				dialog.show();
			}

		});
	}
}
