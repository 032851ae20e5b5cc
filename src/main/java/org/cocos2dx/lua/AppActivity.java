package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * The game's Activity, where the app starts: it starts the SDK and hands every lifecycle call to it.
 * The Cocos2d-x engine and its Lua scenes are not part of this project.
 */
public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameMethod.getInstance().applicationInit(this);
		PlatformHelper.getInstance().init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameMethod.getInstance().onResume(this);
		PollingUtils.stopPollingService(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameMethod.getInstance().onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GameMethod.getInstance().onRestart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameMethod.getInstance().onStop(this);
		PollingUtils.startPollingService(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameMethod.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GameMethod.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameMethod.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
