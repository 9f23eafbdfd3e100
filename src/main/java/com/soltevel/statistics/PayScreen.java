/*
 * Unlocks the app's premium mode in one of two ways: a Google Play in-app purchase, or an offline
 * activation code checked against a locally stored app ID. Either way it records the unlock by
 * writing a marker file, and it shows ads only while Options.premiumUnlocked is false. onCreate
 * finds the views, starts billing setup and wires the buttons. The setup callback registers a
 * purchases-updated receiver, starts an inventory query and then sets billingReady, which
 * handleUpgrade checks before it launches a purchase. The purchase, inventory and activation-code
 * paths all end in savePremium. Every listener shares billingHelper, and onDestroy sets it to null
 * so that late callbacks can see the screen is gone.
 */
package com.soltevel.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

import app.billing.util.IabBroadcastReceiver;
import app.billing.util.IabHelper;
import app.billing.util.IabResult;
import app.billing.util.Inventory;
import app.billing.util.Purchase;

public class PayScreen extends Activity implements IabBroadcastReceiver.IabBroadcastListener {
    // Debugging
    public static String TAG = "PayScreen";
    // File name to store Premium option
    public static String premiumFile = "Premium.dat";
    // Google play in-app billing variables
    IabHelper billingHelper;
    /**
     * Created and registered only after billing setup succeeds, so it stays null when setup fails.
     */
    IabBroadcastReceiver broadcastReceiver;
    // Controls
    private ImageButton upgradeButton;
    private ImageButton helpButton;
    private ImageView proBadge;
    private EditText codeEdit;
    private TextView codeLabel, paragraphText;
    private LinearLayout adContainer;
    // Set once in-app billing setup has finished successfully
    private boolean billingReady = false;
    // enable during testing and disable before building final apk
    private boolean testMode = false;
    // Advertisement controls
    AdView adView = null;
    AdRequest adRequest;
    // File to store Application ID
    String codeFile = "_codeap.dat";

    // Called when a purchases-updated broadcast is received
    @Override
    public void onPurchasesUpdated() {
        // Re-queries the inventory so that inventoryListener re-evaluates ownership. If another
        // async billing call is running, the refresh is only logged and is not retried.
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {
            billingHelper.queryInventoryAsync(inventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e(TAG, "Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Does nothing once onDestroy has cleared the helper. The result comes back through
     * onActivityResult, which hands it to billingHelper, which calls purchaseListener. The payload
     * sent here is the same resource that isValidPurchase later compares.
     */
    private void launchPurchase() {
        if (billingHelper == null) return;
        try {
            String sku = getResources().getString(R.string.sku);
            if (testMode) sku = "android.test.purchased";
            billingHelper.launchPurchaseFlow(this, sku, 10001, purchaseListener, getResources().getString(R.string.inapp_payload));
        } catch (IabHelper.IabAsyncInProgressException ex) {
            Log.w(TAG, "IabAyncInProgressException " + ex);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Only failure codes 7 and 1 change state; any other failure returns with nothing changed. A
     * successful purchase must also pass the payload check and match the configured SKU before
     * premium is saved.
     */
    IabHelper.OnPurchaseFinishedListener purchaseListener = new IabHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "onPurchaseFinishedListener");
            if (result.isFailure()) {
                // 7: item already owned
                if (result.getResponse() == 7) {
                    Log.d(TAG, "onPurchaseFinished: Item already owned");
                    if (testMode) {
                        File fdel = new File(premiumFile);
                        fdel.delete();
                    }
                    else {
                        // Outside test mode, an item that is already owned is treated like a fresh
                        // purchase.
                        savePremium();
                        adContainer.setVisibility(View.INVISIBLE);
                    }
                // 1: canceled by the user
                } else if (result.getResponse() == 1) {
                    Log.d(TAG, "onPurchaseFinished: Item CANCELED by the user");
                    // On cancel, the marker file is removed and ads are shown again.
                    File fdel = new File(premiumFile);
                    fdel.delete();
                    adContainer.setVisibility(View.VISIBLE);
                }
                return;
            }
            // A purchase whose developer payload differs from the app's payload is ignored
            // completely, with no message.
            if (!isValidPurchase(purchase)) return;
            String sku = getResources().getString(R.string.sku);
            if (testMode) sku = "android.test.purchased";
            // Only the configured SKU (or the test SKU in test mode) unlocks premium. Any other
            // SKU falls through silently.
            if (Utils.stringsEqual(purchase.getSku(), sku)) {
                // if item is purchased, save this record
                // upgrade to premium
                if (testMode) {
                    try {
                        // Consuming the test purchase lets it be bought again. savePremium still
                        // runs below, so test mode also ends up marked premium.
                        billingHelper.consumeAsync(purchase, consumeListener);
                        File fdel = new File(premiumFile);
                        fdel.delete();
                    } catch (Exception e) {}
                }
                else Toast.makeText(getApplicationContext(), "Configuring Premium version.. ", Toast.LENGTH_SHORT).show();
                savePremium();
                adContainer.setVisibility(View.INVISIBLE);
            }
        }
    };

    // Consume the uncleared purchase
    IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) return;
            // Reports the outcome only and changes no stored state.
            if (result.isSuccess()) {
                Toast.makeText(getApplicationContext(), "Consumed: Configuring Premium version..", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getApplicationContext(), "Problem consuming the purchased item..", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public boolean isValidPurchase(Purchase purchase) {
        String payload = getResources().getString(R.string.inapp_payload);
        // Utils.stringsEqual decides the match. Only an equal payload makes the purchase count as
        // valid.
        if (Utils.stringsEqual(purchase.getDeveloperPayload(), payload)) return true;
        else return false;
    }

    // Initializes google play in-app billing setup
    public void setupBilling() {
        // The public key is the three resources joined in the order lic1, lic2, lic3. Changing
        // that order changes the key.
        String base64EncodedPublicKey = getResources().getString(R.string.lic1) + getResources().getString(R.string.lic2) + getResources().getString(R.string.lic3);
        billingHelper = new IabHelper(this, base64EncodedPublicKey);
        if(billingHelper == null) {
            upgradeButton.setVisibility(View.INVISIBLE);
            Toast.makeText(getApplicationContext(), "Please upgrade Android and/or Google play services", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG, "Starting up In-app Billing: ");
        // Setup runs asynchronously. Everything below runs later in the callback, which may arrive
        // after the activity has been destroyed.
        billingHelper.startSetup(new IabHelper.OnSetupFinishedListener() {
                                         @Override
                                         public void onSetupFinished(IabResult result) {
                                             Log.d(TAG, "Setup finished.");
                                             if (!result.isSuccess()) {
                                                 Log.w(TAG, "Problem setting up in-app billing: " + result);
                                                 Toast.makeText(getApplicationContext(), "Please upgrade your Android and/or Google Play services", Toast.LENGTH_SHORT).show();
                                                 return;
                                             }
                                             // Have we been disposed of in the meantime? If so, quit.
                                             if (billingHelper == null) return;

                                             // Register for broadcast messages about updated purchases.
                                             broadcastReceiver = new IabBroadcastReceiver(PayScreen.this);
                                             IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                                             // Lets outside purchase changes reach
                                             // onPurchasesUpdated while this screen is alive.
                                             registerReceiver(broadcastReceiver, broadcastFilter);

                                             // IAB is fully set up. Now, let's get an inventory of stuff we own.
                                             Log.d(TAG, "Setup successful. Querying inventory.");
                                             try {
                                                 billingHelper.queryInventoryAsync(inventoryListener);
                                             } catch (IabHelper.IabAsyncInProgressException e) {
                                                 Log.w(TAG, "Error querying inventory. Another async operation in progress.");
                                             }
                                             // Set only on the success path, after the query has
                                             // been started, whether or not the query actually
                                             // began. If setup fails, the flag stays false and the
                                             // upgrade button shows the "in progress" toast.
                                             billingReady = true;
                                         }
                                     });

    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null) {
                return;
            }
            // Runs before the failure check, so it can receive a null inventory; consumePremium
            // returns early in that case.
            if (testMode) consumePremium(inventory);
            // Is it a failure?
            if (result.isFailure()) {
                Log.e(TAG, "Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful");

            // Check whether the premium item is owned
            Purchase gasPurchase = inventory.getPurchase(getResources().getString(R.string.sku));
            boolean isPremiumPurchased = gasPurchase != null && PayScreen.this.isValidPurchase(gasPurchase);
            // Shared static flag, written both ways: it becomes false when the item is missing or
            // its payload does not match.
            Options.premiumUnlocked = isPremiumPurchased;
            if (isPremiumPurchased) {
                savePremium();
                Toast.makeText(getApplicationContext(), "Configuring Premium version.. ", Toast.LENGTH_SHORT).show();
                // Once ownership is confirmed, the screen closes, because there is nothing left to
                // buy.
                finish();
            }
        }
    };

    /**
     * Consumes the item stored under the literal SKU "premium" with no completion listener. Any
     * exception is swallowed, so a failed consume is invisible. Only the test-mode inventory path
     * calls it.
     */
    private void consumePremium(Inventory inventory) {
        if (inventory == null) return;
        if (billingHelper == null) return;
        if (inventory.hasPurchase("premium")){
            try {
                billingHelper.consumeAsync(inventory.getPurchase("premium"), null);
            }
            catch(Exception e) {}
        }
    }

    /**
     * The mode depends on whether the code field is visible. It is hidden by onCreate and shown by
     * tapping proBadge; when hidden, the button starts a Play purchase instead.
     */
    private void handleUpgrade() {
        if (codeEdit.getVisibility() == View.VISIBLE) {
            String code = codeEdit.getText().toString();
            // readFile adds a newline after each line, so the stored ID "347" reads back as
            // "347\n" and substring keeps "347".
            String appPrefix = readFile(codeFile);
            appPrefix = appPrefix.substring(0,3);
            // The typed code must have at least 8 characters. Anything non-numeric makes the
            // parseInt below throw.
            if (code.isEmpty() || code.length() < 8 || appPrefix.length() < 3) {
                Toast.makeText(getApplicationContext(), "Invalid activation code", Toast.LENGTH_SHORT).show();
                return;
            }
            // Splits APP_CODE into its last three decimal digits. For example, 347 gives {3, 4,
            // 7}, and the app ID is split the same way below.
            int nAppCode = Integer.parseInt(getResources().getString(R.string.APP_CODE).toString());
            int[] setAcode = {0, 0, 0};
            setAcode[0] = (nAppCode / 100) % 10;
            setAcode[1] = (nAppCode / 10) % 10;
            setAcode[2] = nAppCode % 10;
            int nAppID = Integer.parseInt(appPrefix);
            int[] setAid = {0, 0, 0};
            setAid[0] = (nAppID / 100) % 10;
            setAid[1] = (nAppID / 10) % 10;
            setAid[2] = nAppID % 10;
            // Splits the code into digits by position from the right: for 12345678, setCode[1] is
            // 1 and setCode[8] is 8. Digits beyond the eighth are dropped by the modulo.
            int nCode = Integer.parseInt(codeEdit.getText().toString());
            int setCode[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            setCode[1] = (nCode / 10000000) % 10;
            setCode[2] = (nCode / 1000000) % 10;
            setCode[3] = (nCode / 100000) % 10;
            setCode[4] = (nCode / 10000) % 10;
            setCode[5] = (nCode / 1000) % 10;
            setCode[6] = (nCode / 100) % 10;
            setCode[7] = (nCode / 10) % 10;
            setCode[8] = nCode % 10;
            // Each check ties one code digit to one digit of the app ID or of APP_CODE, either
            // equal to it or equal to 9 minus it. The first mismatch shows the error and returns,
            // so nothing is saved.
            if (setCode[1] != setAid[0]) {
                Toast.makeText(getApplicationContext(), "Invalid activation code", Toast.LENGTH_SHORT).show();
                return;
            }
            if (setCode[3] != setAcode[0]) {
                Toast.makeText(getApplicationContext(), "Invalid activation code", Toast.LENGTH_SHORT).show();
                return;
            }
            if (setCode[4] != 9 - setAid[1]) {
                Toast.makeText(getApplicationContext(), "Invalid activation code", Toast.LENGTH_SHORT).show();
                return;
            }
            if (setCode[5] != setAcode[2]) {
                Toast.makeText(getApplicationContext(), "Invalid activation code", Toast.LENGTH_SHORT).show();
                return;
            }
            if (setCode[6] != 9 - setAid[2]) {
                Toast.makeText(getApplicationContext(), "Invalid activation code", Toast.LENGTH_SHORT).show();
                return;
            }
            if (setCode[7] != 9 - setAcode[1]) {
                Toast.makeText(getApplicationContext(), "Invalid activation code", Toast.LENGTH_SHORT).show();
                return;
            }
            // All seems fine - Activate PRO version
            Toast.makeText(getApplicationContext(), "Activation successful, configuring .. ", Toast.LENGTH_SHORT).show();
            // Same outcome as a completed purchase: the marker is saved, ads are hidden and the
            // screen closes.
            savePremium();
            adContainer.setVisibility(View.INVISIBLE);
            finish();
        }
        else {
            // Purchase mode. Until the setup callback has set billingReady, the user only sees a
            // toast.
            if (billingReady) launchPurchase();
            else Toast.makeText(getApplicationContext(), "Google play in-app billing setup in progress !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns "" when the file is missing or any read fails. Otherwise each line comes back
     * followed by "\n", including the last one.
     */
    private String readFile(String filename) {
        if (!this.getBaseContext().getFileStreamPath(filename).exists()) return "";
        try {
            FileInputStream inputStream = openFileInput(filename);
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuffer stringBuffer = new StringBuffer();
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuffer.append(receiveString + "\n");
                }
                bufferedReader.close();
                inputStreamReader.close();
                inputStream.close();
                return stringBuffer.toString();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }

    private void writeFile(String filename, String contents) {
        try {
            // MODE_PRIVATE replaces any earlier contents. An IOException is only printed, so
            // callers cannot tell whether the write failed.
            FileOutputStream fos = openFileOutput(filename,Context.MODE_PRIVATE);
            OutputStreamWriter outputWriter=new OutputStreamWriter(fos);
            outputWriter.write(contents);
            outputWriter.flush();
            outputWriter.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the ID only when the stored text is shorter than 3 characters. nextInt(899) + 101
     * gives 101 to 999, so the ID always has three digits. Later calls return the stored text,
     * which includes readFile's trailing newline.
     */
    private String getAppId() {
        String sCode = readFile(codeFile);
        if (sCode.length() < 3) {
            Random r = new Random( );
            int i1 = r.nextInt(899) + 101;
            sCode = String.valueOf(i1);
            writeFile(codeFile, sCode);
        }
        return sCode;
    }

    // Saves a file to record that user
    // has unlocked the PRO version
    private void savePremium() {
        // Overwrites the marker with "PREMIUM". A failure is only logged, so the in-memory unlock
        // can succeed while the file is not written.
        try {
            FileOutputStream fos = openFileOutput(premiumFile,Context.MODE_PRIVATE);
            OutputStreamWriter outputWriter=new OutputStreamWriter(fos);
            outputWriter.write("PREMIUM");
            outputWriter.flush();
            outputWriter.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.w(TAG, "savePremium: Problem saving file");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper must see this result for the purchase flow to finish. If it does not
        // handle the result, the result goes to the framework as usual.
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payscreen);
        upgradeButton = (ImageButton) findViewById(R.id.bUpgrade);
        helpButton = (ImageButton) findViewById(R.id.bHelp);
        proBadge = (ImageView) findViewById(R.id.bPro);
        codeEdit = (EditText) findViewById(R.id.editCode);
        codeLabel = (TextView) findViewById(R.id.textCode);
        paragraphText = (TextView) findViewById(R.id.tPara7);
        // Hiding the code field puts handleUpgrade into purchase mode until proBadge is tapped.
        codeEdit.setVisibility(View.GONE);
        // Called after the views are found because its failure path hides upgradeButton.
        setupBilling();
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleUpgrade();
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","activation@mail.example", null));
                // The subject carries the app name and the app ID, so a reply can be matched to
                // this install's ID.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Activation of " +
                        getResources().getString(R.string.app_name) + " ID " + getAppId());
                startActivity(Intent.createChooser(sendIntent, "Send email .."));
            }
        });
        proBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the upgrade button to activation-code mode and shows the ID that the
                // code must be derived from.
                codeEdit.setVisibility(View.VISIBLE);
                codeLabel.setText("ID: " + getAppId());
                paragraphText.setText("");
            }
        });
        adContainer = (LinearLayout) findViewById(R.id.ll_advertising);
        // The ad is loaded only for non-premium users. Otherwise adView stays null, which the
        // lifecycle methods check for.
        if (Options.premiumUnlocked) {
            adContainer.setVisibility(View.INVISIBLE);
        }
        else {
            adContainer.setVisibility(View.VISIBLE);
            adView = (AdView) findViewById(R.id.adView);
            adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
        if (testMode) {
            File fdel = new File(premiumFile);
            fdel.delete();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing billingHelper is what makes pending billing callbacks return early. An error
        // from dispose is logged and ignored.
        if (adView != null) adView.destroy();
        if (billingHelper != null) {
            try {
                billingHelper.dispose();
            } catch (Exception e) {
                Log.w(TAG, "Probably service is not registered - ignore");
            }
            billingHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the ad before the framework pause, and onResume resumes it after the framework
        // resume.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }
}
