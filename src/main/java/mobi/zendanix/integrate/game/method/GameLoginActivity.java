/*
 * Builds its screen in code: the game's name above three buttons, each of which ends the screen
 * with its own result_key.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The login chooser: QQ, WeChat or close. Answers result 424 with "result_key" 0 (QQ), 1 (WeChat)
 * or 663 (closed).
 */
public class GameLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before the layout is set, using the orientation the game chose through
		// GameMethod.setScreentOrient.
		setRequestedOrientation(GameMethod.screenOrient);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView title = new TextView(this);
		// GameMethod.getInstance creates the method object when none exists, so this read works
		// even then; the name stays empty until setGameName is called.
		title.setText(GameMethod.getInstance().getGameName());
		title.setTextSize(22);
		title.setGravity(Gravity.CENTER);
		layout.addView(title);
		addButton(layout, "QQ登录", 0);
		addButton(layout, "微信登录", 1);
		addButton(layout, "关闭", 663);
		setContentView(layout);
	}

	private void addButton(LinearLayout layout, String word, final int resultKey) {
		Button button = new Button(this);
		button.setText(word);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(resultKey);
			}
		});
		layout.addView(button);
	}

	private void choose(int resultKey) {
		setResult(424, new Intent().putExtra("result_key", resultKey));
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back gives 663, like the close button, so leaving by Back still returns result 424 with
		// a key rather than a plain cancel.
		choose(663);
	}
}
