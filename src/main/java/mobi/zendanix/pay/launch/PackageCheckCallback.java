package mobi.zendanix.pay.launch;

import mobi.zendanix.pay.launch.model.JudgeResult;

/** Gets the one result of a mode request or package check. */
public interface PackageCheckCallback {
	void onResult(JudgeResult result);
}
