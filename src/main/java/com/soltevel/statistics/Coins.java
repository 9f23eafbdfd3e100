/*
 * Tracks a coin balance in process-wide static fields saved to a private file under the COINS key.
 * It also shows a screen that unlocks an ad-free upgrade once enough coins are held. The file
 * holds either the count as text or the upgrade marker. onCreate shows the static coinCount, so it
 * reflects the file only if loadCoins ran earlier in the process.
 */
package com.soltevel.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Coins extends Activity {
	
	
	public static String upgradeValue = "COIN_UPGRADE";
	public static String coinsKey = "COINS";
	public static Integer coinCount = 200;
	public static Integer upgradeCost = 500;
	public static Boolean upgraded = false;
	
	
	/** Increments the coin count by the specified amount and stores it */
	public static void addCoins(Context context, Integer howMuch) {
		// Adds to the in-memory count, which starts at 200 until loadCoins raises it.
		coinCount += howMuch;		
		Utils.savePrivateFile(context, coinsKey, String.valueOf(coinCount));
	}
	
	/** Loads last known coin count value - can be also upgrade value that disables ads */
	public static String loadCoins(Context context) {
		String value = Utils.readPrivateFile(context, coinsKey);
		
		// Null values and values of two characters or fewer are ignored, and the in-memory count
		// is returned. A stored "50" is therefore skipped.
		if (value != null && value.length() > 2){
			value = value.trim();
			
			if (value.equals(upgradeValue)) {
				upgraded = true;
				return value;
			}
			//get int value to use it in graphical representation if not upgraded
			int iValue;
			try {
				iValue = Integer.valueOf(value).intValue();
				// This only raises coinCount, never lowers it. With 200 in memory, a stored "150"
				// leaves 200, yet the method still returns "150". Non-numeric text is returned as
				// is.
				if (iValue > coinCount) {
					coinCount = Integer.valueOf(value);
				}
			} catch (NumberFormatException e) {}
			return value;
		}
		else {
			return String.valueOf(coinCount);
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coins);
		
		Button bFreeUpgrade = (Button) findViewById(R.id.bFreeUpgrade);
		TextView tCoins = (TextView) findViewById(R.id.tCoins);
		final TextView tRemaining = (TextView) findViewById(R.id.tRemaining);
				
		tCoins.setText(Integer.toString(coinCount));
		
		// With the default 200 coins, remaining is 300. At 500 or more it becomes zero or
		// negative, and the upgrade unlocks.
		Integer remaining = upgradeCost - coinCount;
		
		/** Provide upgrade to get rid of ads */
		if (remaining <= 0){
			bFreeUpgrade.setClickable(true);
			bFreeUpgrade.setEnabled(true);
			tRemaining.setText("Upgrade and enjoy app with \nNO ads during the Quiz !");
			
			final Button bFreeUpgradeFinal = bFreeUpgrade;
			
			bFreeUpgrade.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					bFreeUpgradeFinal.setText("Upgraded");
					upgraded = true;
					// Replaces the stored count with the marker, so later loadCoins calls set
					// upgraded instead of reading a number.
					Utils.savePrivateFile(getApplicationContext(), coinsKey, upgradeValue);
					tRemaining.setText("App upgraded. If you uninstall, you lose the benefits");

					Toast msg = Toast.makeText(getApplicationContext(), "No more Ads during your quiz ! \nLearn fast ! thanks", Toast.LENGTH_LONG);
					msg.show();						
					bFreeUpgradeFinal.setClickable(false);
				}
				
			});			
		}
		else {
			tRemaining.setText("More coins needed to unlock : " + Integer.toString(remaining));			
		}
	}
}
