/*
 * Static helpers that find a country name from the SIM or network, check whether a package is
 * installed, test network access, read and write small private files and raw resources, show a
 * dialog, and compare strings. The private file pair is what RankCalculator uses to store and
 * reload a rank. readPrivateFile returns null only for null arguments and an empty string for a
 * missing or unreadable file. Callers such as readSavedRank therefore check for both. The network
 * check picks an API path by SDK level.
 */
package com.soltevel.statistics;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;

/**
 *
 * Utility fuctions for  Q&A App
 *
 *
 */
@SuppressLint("NewApi")
public class Utils {
    /** Common utility functions */
    public static String getSimCountry(Context c) {
        String simCountry = null;
        // Any exception inside, such as a null TelephonyManager, is caught silently and the result
        // stays null.
        try {
            TelephonyManager tm = (TelephonyManager) c
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String simCountryIso = tm.getSimCountryIso();
            // Only two-letter ISO codes are used: "US" is lowercased to "us", and Locale("",
            // "us").getDisplayCountry() gives the name in the default locale's language.
            if (simCountryIso != null && simCountryIso.length() == 2) {
                // SIM country code is available
                String countryCode = simCountryIso.toLowerCase(Locale.US);
                Locale locale = new Locale("", countryCode);
                simCountry = locale.getDisplayCountry();
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                //when SIM country code is not available, grab it from network provider
                String networkCountry = tm.getNetworkCountryIso();
                // Reached only when the SIM code is unusable and the phone type is not CDMA;
                // otherwise the method returns null.
                if (networkCountry != null && networkCountry.length() == 2) {
                    // network country code is available
                    String countryCode = networkCountry.toLowerCase(Locale.US);
                    Locale locale = new Locale("", countryCode);
                    simCountry = locale.getDisplayCountry();
                }
            }
        } catch (Exception e) { }
        return simCountry;
    }

    public static boolean isPackageInstalled(PackageManager pm, String packagename) {
        // Stays true unless getPackageInfo throws NameNotFoundException.
        boolean found = true;
        try {
            pm.getPackageInfo(packagename, 1);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    static public boolean isNetworkAvailable(Context context) {
        int androidVersion =  Build.VERSION.SDK_INT;
        // getActiveNetwork and getNetworkCapabilities need API 23, so older devices use the
        // NetworkInfo path.
        if(androidVersion < 23) return isNetworkConnectedLegacy(context);

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Log.i("Utils", "isNetwork: Connectivity Manager NULL");
            return false;
        }
        Network activeNet = connectivityManager.getActiveNetwork();
        if (activeNet == null) {
            Log.i("Utils", "isNetwork: Net NULL");
            return false;
        }

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNet);
        if (networkCapabilities == null) {
            Log.i("Utils", "isNetwork: Network capabilities NULL");
            return false;
        }
        boolean hasCellularTransport = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        boolean hasWifiTransport = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

        // Only cellular or Wi-Fi count, so an active network with only an Ethernet transport
        // reports false.
        if (!hasCellularTransport && !hasWifiTransport) {
            Log.w("Utils", "isNetwork: Network not available");
            return false;
        }

        Log.i("Utils", "isNetwork: Network AVAILABLE");
        return true;
    }
    static public boolean isNetworkConnectedLegacy(Context context) {
        boolean networkConnected=false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        networkConnected=(networkInfo!=null && networkInfo.isConnected())?true:false;
        return networkConnected;
    }

    // Read content of private file
    static public String readPrivateFile(Context context, String fileName){
        // null only for null arguments; a missing file returns "" before any stream is opened.
        if(fileName == null || context == null) return null;
        StringBuffer datax = new StringBuffer("");

        File file = context.getFileStreamPath(fileName);
        if( !file.exists() ) {//No file saved yet
            return "";
        }
        try {
            //Open file to read
            FileInputStream fIn = context.getApplicationContext().openFileInput(fileName);
            InputStreamReader isr = new InputStreamReader(fIn);
            BufferedReader buffreader = new BufferedReader(isr);
            String readString = buffreader.readLine();
            while (readString != null) {
                // Every line gets "\n" appended, including the last, so a file holding "42" reads
                // back as "42\n".
                datax.append(readString + "\n");
                readString = buffreader.readLine();
            }
            buffreader.close();
            isr.close();
            fIn.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A read error gives the same empty string as a missing file.
            return "";
        }
        return datax.toString();
    }
    static public String readRawResource(Context context, final String resName){
        InputStream resourceReader;
        String pkgName = context.getPackageName();
        // getIdentifier returns 0 for an unknown name, and openRawResource(0) throws
        // NotFoundException, which is caught to return null.
        int resID = context.getResources().getIdentifier(resName, "raw", pkgName);
        try{
            resourceReader = context.getResources().openRawResource(resID);
        } catch(Resources.NotFoundException e) {
            Log.e("Utils", "readTxtFromResource : File not found" + resName); return null; }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        //Reading by character
        int i;
        // Reads one byte at a time; an I/O error midway keeps the bytes read so far and still
        // returns them.
        try { while ( ( i = resourceReader.read() ) != -1 ) { byteArrayOutputStream.write(i); } }
        catch (IOException e) {e.printStackTrace();}
        try {  resourceReader.close();} catch (IOException e) {e.printStackTrace();}
        // Decodes the bytes with the platform default charset.
        return byteArrayOutputStream.toString();
    }

    static public boolean savePrivateFile(Context context, String fileName, String text){
        try {
            // MODE_PRIVATE replaces the file's whole contents on each save, so repeated calls keep
            // only the last text.
            FileOutputStream fOut = context.getApplicationContext().openFileOutput(fileName, Context.MODE_PRIVATE );
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(text);
            osw.flush();
            osw.close();
            fOut.close();
            // true only after both write and close succeed; any IOException returns false.
            return true;
        } catch (IOException e) {e.printStackTrace();
        Log.w("Utils", "savePrivateFile: Problem saving " + fileName);
        return false;
        }
    }
    /**
     * Shows an alert dialog about the internet connection or the Pro version
     * */
    static public void showNetworkDialog(Context context, int requestCode){
        String title = context.getResources().getString(R.string.InternetRequired);
        String msg = context.getResources().getString(R.string.MSG_ProWorksWithoutNet);
        // requestCode 2 keeps the InternetRequired title and swaps the message, 3 changes both
        // title and message, and any other value uses the defaults.
        if(requestCode == 2) msg = context.getResources().getString(R.string.MSG_ProResume);
        else if (requestCode == 3){
            title = context.getResources().getString(R.string.UpgradePro);
            msg = context.getResources().getString(R.string.MSG_ProStart);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            // The handler does nothing; tapping Ok closes the dialog, and being
                            // cancelable lets Back close it too.
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                            }
                        });
        builder.show();
    }

    static public boolean stringsEqual(String s1, String s2) {
        // Two null strings count as unequal.
        if (s1 ==null || s2==null)
            return false;
        boolean equal=true;
        char[] c1 = s1.toCharArray();
        char[] c2 = s2.toCharArray();
        // Different lengths return false before the loop, and the loop stops at the first
        // mismatch, as in "abc" against "abd" at index 2.
        if(c1.length != c2.length) return false;
        for(int i=0;i<c1.length;i++){
            if(c1[i] != c2[i]){
                equal = false;
                break;
            }
        }
        return  equal;
    }
 }
