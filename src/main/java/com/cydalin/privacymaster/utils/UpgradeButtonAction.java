package com.cydalin.privacymaster.utils;

final class UpgradeButtonAction implements Runnable {
	
	final PasswordGuardActivity activity;
	
	UpgradeButtonAction(PasswordGuardActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The event call comes before the store launch, so it runs even if that launch throws.
	 */
	@Override
	public void run() {
		com.tormerio.app.a.e.a("Btn_Upgrade_Clicked");
		AppUtils.openStoreListing(activity);
	}
	
}
